/*
 * Tests for the singleton CommonBeanParser and CommonBeanItemParser. parse reads the "list" array
 * together with "hasmore" and "area". parseCommonBeanList reads whichever array key it is given.
 * In both methods the last argument becomes each bean's mFrPath. The item parser is checked by
 * serializing a bean and parsing the result back.
 */
package com.melnodex.oldboy.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.data.type.ListType;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The catalogue list envelope and item keys that the stand-in server serves: a page with a
 * complete item and one with most fields missing, the named sections of a search reply, and the
 * cases of no object and no list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonBeanParserTest {

    @Test
    public void pageWithCompleteAndSparseItems() throws Exception {
        // The assertions below expect restype 3 to map to Video, list_type 1 to Dance and src
        // "youku" to Youku.
        JSONObject json = new JSONObject("{\"hasmore\":true,\"area\":\"north\",\"list\":["
                + "{\"rid\":12,\"pid\":3,\"name\":\"Song\",\"restype\":3,\"src\":\"youku\",\"durl\":\"http://h/v/12.mp4\","
                + "\"img\":\"http://h/i.jpg\",\"duration\":61000,\"play_count\":7,\"is_new\":true,\"list_type\":1},"
                + "{\"rid\":13}"
                + "]}");

        CommonBeanList list = CommonBeanParser.getInstance().parse(json, "home");

        assertTrue(list.HasMore());
        assertEquals("north", list.getArea());
        assertEquals(2, list.size());

        CommonBean full = list.get(0);
        assertEquals(12, full.mRid);
        assertEquals(3, full.mPid);
        assertEquals("Song", full.mName);
        assertEquals(ResType.Video, full.mResType);
        assertEquals(SourceType.Youku, full.mResSrc);
        assertEquals("http://h/v/12.mp4", full.mDUrl);
        // The format is taken from the extension of the durl value.
        assertEquals("mp4", full.getFormat());
        assertEquals(61000, full.mDuration);
        assertEquals(7, full.mPlayCount);
        assertTrue(full.isNew);
        assertEquals(ListType.Dance, full.mListType);
        // mFrPath comes from the argument passed to parse, not from any JSON key.
        assertEquals("home", full.mFrPath);

        // Missing fields read as empty strings, zero and false; a missing dance name stays null.
        CommonBean sparse = list.get(1);
        assertEquals(13, sparse.mRid);
        assertEquals("", sparse.mName);
        assertNull(sparse.mDanceName);
        assertEquals("", sparse.mDUrl);
        assertEquals(0, sparse.mDuration);
        assertEquals(ResType.Unknown, sparse.mResType);
        // Without "src" the source defaults to Melnodex, and without "restype" the type is
        // Unknown.
        assertEquals(SourceType.Melnodex, sparse.mResSrc);
        assertNull(sparse.mChildType);
        assertFalse(sparse.isNew);
        assertEquals("home", sparse.mFrPath);
        // With an empty durl, getFormat falls back to "mp3".
        assertEquals("mp3", sparse.getFormat());
    }

    @Test
    public void searchSectionsAreReadByKey() throws Exception {
        JSONObject json = new JSONObject("{\"hasmore\":false,\"list\":[{\"rid\":1,\"name\":\"v\"}],"
                + "\"album\":[{\"rid\":2,\"name\":\"a\",\"restype\":1},{\"rid\":3,\"name\":\"b\",\"restype\":1}]}");

        CommonBeanList videos = CommonBeanParser.getInstance().parse(json, "search");
        // Sections of one reply are read by key from the same object, and "list" alone feeds
        // parse.
        CommonBeanList albums = CommonBeanParser.getInstance().parseCommonBeanList(json, "album", "search");
        // A key that is absent gives an empty list rather than null.
        CommonBeanList dance = CommonBeanParser.getInstance().parseCommonBeanList(json, "dance_music", "search");

        assertEquals(1, videos.size());
        assertFalse(videos.HasMore());
        assertEquals(2, albums.size());
        // restype 1 is expected to read as Col.
        assertEquals(ResType.Col, albums.get(1).mResType);
        assertEquals(0, dance.size());
    }

    @Test
    public void noObjectOrNoListGivesEmptyPageWithoutMore() throws Exception {
        // A null object gives an empty page with hasMore false.
        CommonBeanList none = CommonBeanParser.getInstance().parse(null, "x");
        assertEquals(0, none.size());
        assertFalse(none.HasMore());

        CommonBeanList noList = CommonBeanParser.getInstance().parse(new JSONObject("{\"hasmore\":true}"), "x");
        assertEquals(0, noList.size());
        // "hasmore" is still honoured when the list key is missing.
        assertTrue(noList.HasMore());
    }

    @Test
    public void serializedItemReadsBackTheSame() throws Exception {
        CommonBean bean = new CommonBean(5, "Dance");
        bean.mResType = ResType.Audio;
        // The query string after ".mp3" must not affect the format checked below.
        bean.mDUrl = "http://h/a/5.mp3?x=1";
        bean.mPlayCount = 9;
        bean.isEnd = true;

        // The bean is serialized and then parsed back, and the fields set above must come through
        // unchanged, including isEnd.
        CommonBean back = CommonBeanItemParser.getInstance().parse(CommonBeanItemParser.getInstance().serialize(bean));

        assertEquals(5, back.mRid);
        assertEquals("Dance", back.mName);
        assertEquals(ResType.Audio, back.mResType);
        assertEquals("mp3", back.getFormat());
        assertEquals(9, back.mPlayCount);
        assertTrue(back.isEnd);
    }
}
