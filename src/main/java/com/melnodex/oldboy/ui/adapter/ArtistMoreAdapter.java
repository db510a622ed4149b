/*
 * Recycler adapter for ArtistBean items, inflated from the list_more_data layout. Binding is left
 * entirely to the base class's convert.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.bean.ArtistBean;
import com.melnodex.oldboy.ui.base.adapter.BaseRecyclerAdapter;
import com.melnodex.oldboy.ui.base.adapter.BaseViewHolder2;

public class ArtistMoreAdapter extends BaseRecyclerAdapter<ArtistBean> {

  public ArtistMoreAdapter() {
    super(R.layout.list_more_data);
  }

  @Override
  protected void convert(BaseViewHolder2 holder, ArtistBean bean, int position) {
    super.convert(holder, bean, position);
  }
}
