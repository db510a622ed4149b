/*
 * Converts one message JSON object into a MessageBean and back. parseMessage reads each field in
 * its own try block, so a missing or malformed key leaves only that field unset. The category
 * argument fixes act and, for category 0, the resource type, and the resource type then picks
 * which bean class the "res" object is mapped to. serializeMessage writes the same keys back and
 * chooses "res" by the same type tests, so its output has the shape parseMessage reads.
 */
package com.melnodex.oldboy.data.parser;

import com.melnodex.common.format.NumberFormatter;
import com.melnodex.oldboy.base.log.Logger;
import com.melnodex.oldboy.data.bean.CommentBean;
import com.melnodex.oldboy.data.bean.MessageBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.data.type.ResType;

import com.melnodex.common.json.JsonUtils;

import org.json.JSONObject;

public class MessageBeanParser
{
    private static final String TAG = "n";
    private static MessageBeanParser instance = new MessageBeanParser();

    public static MessageBeanParser getInstance()
    {
        return instance;
    }

    public MessageBeanParser()
    {

    }

    /**
     * Returns null only for a null json; any other input yields a bean, possibly with most fields
     * unset.
     */
    public MessageBean parseMessage(JSONObject json, int c)
    {
        if (json == null)
        {
            return null;
        }

        MessageBean bean = new MessageBean();

        // Category 2 forces act to "system" and category 0 forces "follow_post"; any other
        // category takes act from the json.
        bean.setCate(c);
        try
        {
            bean.setId(JsonUtils.getInt(json, "id"));
        } catch (Exception e)
        {
        }

        try
        {
            bean.setDate(JsonUtils.getString(json, "date"));
        } catch (Exception e)
        {
        }

        //系统消息act不同
        if (c == 2)
        {
            bean.setAct("system");
        }else if (c == 0)
        {
            bean.setAct("follow_post");
        }
        else
        {
            try
            {
                bean.setAct(JsonUtils.getString(json, "act"));
            } catch (Exception e)
            {
            }
        }

        try
        {
            bean.setNew(JsonUtils.getBoolean(json, "new"));
        } catch (Exception e)
        {
        }

        // The three keys share one try, so an exception on "text" also leaves title and url unset.
        try
        {
            bean.setSysText(JsonUtils.getString(json, "text"));
            bean.setSysTitle(JsonUtils.getString(json, "title"));
            bean.setSysUrl(JsonUtils.getString(json, "url"));
        } catch (Exception e)
        {
        }
        // Category 0 is always treated as a post, so its "res" is mapped to PostBean below
        // whatever "restype" the json carries.
        if (c == 0)
        {
            bean.setType(MessageBean.TYPE_POST.code());
        }
        else
        {
            try
            {
                bean.setType(JsonUtils.getInt(json, "restype"));
            } catch (Exception e)
            {
            }
        }

        try
        {
            JSONObject obj = JsonUtils.getJSONObject(json, "from");
            // The "from" object is turned back into text and mapped onto UserBean by the app's own
            // JsonUtils, not the common one used for the scalar fields.
            bean.setFrom(com.melnodex.oldboy.utils.JsonUtils.jsonToBean(obj.toString(), UserBean.class));
        } catch (Exception e)
        {
        }

        JSONObject reobj = null;
        try
        {
            reobj = JsonUtils.getJSONObject(json, "res");
        } catch (Exception e)
        {
        }

        try
        {
            // Skips res when it is absent or the type equals ResType.Unknown's code; a type
            // matching none of the branches below also leaves every resource field null.
            if (reobj != null && bean.getType() != ResType.Unknown.code())
            {
                if (bean.getType() == MessageBean.TYPE_POST.code())
                {
                    bean.setPostData(com.melnodex.oldboy.utils.JsonUtils.jsonToBean(reobj.toString(), PostBean.class));
                }
                else if ((bean.getType() == MessageBean.TYPE_VIDEO.code())||(bean.getType() == MessageBean.TYPE_PIC.code()))
                {
                    PostMediaBean parsedData = com.melnodex.oldboy.utils.JsonUtils.jsonToBean(reobj.toString(), PostMediaBean.class);

                    // Video and picture resources take the owner's suid, name and picture URL from
                    // UserManager.USER_DATA rather than from the message json.
                    UserBean user = UserManager.USER_DATA;
                    parsedData.setSuid(user.getSuid());
                    parsedData.setUname(user.getName());
                    parsedData.setUser_pic_url(user.getPicurl());

                    bean.setMediaData(parsedData);


                }else if (bean.getType() == MessageBean.TYPE_COMMENT.code())
                {
                    bean.setCommentData(com.melnodex.oldboy.utils.JsonUtils.jsonToBean(reobj.toString(), CommentBean.class));
                }
            }
        } catch (Exception e)
        {

        }

        return bean;
    }


    public JSONObject serializeMessage(MessageBean mBean)
    {
        if (mBean == null)
        {
            return null;
        }

        JSONObject bteDetailObj;

        try
        {
            bteDetailObj = new JSONObject();

            bteDetailObj.put("id", mBean.getId());
            // Text fields and the type go through NumberFormatter.format with "" as the fallback
            // argument, so restype is written as a formatted value rather than the raw int.
            bteDetailObj.put("date", NumberFormatter.format(mBean.getDate(), ""));
            bteDetailObj.put("act", NumberFormatter.format(mBean.getAct(), ""));
            bteDetailObj.put("restype", NumberFormatter.format(Integer.valueOf(mBean.getType()), ""));
            bteDetailObj.put("new", mBean.isNew());


            bteDetailObj.put("text", NumberFormatter.format(mBean.getSysText(), ""));
            bteDetailObj.put("title", NumberFormatter.format(mBean.getSysTitle(), ""));
            bteDetailObj.put("url", NumberFormatter.format(mBean.getSysUrl(), ""));

        } catch (Exception e)
        {
            // A failure while writing the basic fields drops the whole object, and the method
            // returns null.
            Logger.error(TAG, "onWriteCache: " + e.getMessage());
            return null;
        }

        try
        {
            // "from" and "res" are best effort: an exception leaves that key out, but the rest of
            // the object is still returned.
            bteDetailObj.put("from", new JSONObject(com.melnodex.oldboy.utils.JsonUtils.toJsonString(mBean.getFrom())));
        } catch (Exception e)
        {
        }

        try
        {
            // Mirrors the parse branches: "res" is written only when the type matches and the
            // matching data field is non-null.
            if (MessageBean.TYPE_POST.code() == (mBean.getType()) && mBean.getPostData() != null)
                bteDetailObj.put("res", new JSONObject(com.melnodex.oldboy.utils.JsonUtils.toJsonString(mBean.getPostData())));
            else if ((MessageBean.TYPE_VIDEO.code() == mBean.getType() || MessageBean.TYPE_PIC.code() == (mBean.getType())) && mBean.getMediaData() != null)
                bteDetailObj.put("res", new JSONObject(com.melnodex.oldboy.utils.JsonUtils.toJsonString(mBean.getMediaData())));
            else if (MessageBean.TYPE_COMMENT.code() == (mBean.getType()) && mBean.getCommentData() != null)
                bteDetailObj.put("res", new JSONObject(com.melnodex.oldboy.utils.JsonUtils.toJsonString(mBean.getCommentData())));

        } catch (Exception e)
        {
        }

        return bteDetailObj;

    }
}
