package com.dalrelio.dmc.common;

import android.content.Context;
import android.widget.LinearLayout;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.debug.Preconditions;

public abstract class ItemRowView extends LinearLayout
{

    public static final int VIEW_TYPE_CONTAINER = 1;
    public static final int VIEW_TYPE_GRID = 3;
    public static final int VIEW_TYPE_ITEM = 2;
    protected boolean available;
    protected final int defaultKind;
    protected DataSource item;
    protected boolean restricted;
    protected boolean selected;

    protected ItemRowView(Context context)
    {
        super(context);
        defaultKind = 4;
    }

    protected String getTitle(int i)
    {
        String s;
        if (i == 1)
        {
            Resolver resolver = item.getNodeByName("dc:title");
            s = null;
            if (resolver != null)
            {
                s = resolver.getValue();
            }
        } else
        {
            s = DidlUtils.buildTitle(item);
        }
        return s == null ? DMCApplication.getInstance2().getLocalizedString(R.string.str_dms_object_default_name) : s;
    }

    public abstract void bind(MediaItemInfo mediaiteminfo);

    protected final void bindItem(MediaItemInfo mediaiteminfo)
    {
        Preconditions.checkNotNull(mediaiteminfo);
        item = mediaiteminfo.getNode();
        selected = mediaiteminfo.isLocalOnly();
        available = mediaiteminfo.hasResourceUrl();
        restricted = mediaiteminfo.isContainer();
    }

    protected int getIconResource(int i)
    {
        int j;
        switch (i)
        {
        default:
            j = R.drawable.raw_dms_object_unknown;
            break;

        case 1:
            j = R.drawable.raw_dms_container;
            break;

        case 2:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_unknown_normal;
            } else
            {
                j = R.drawable.raw_dms_item_unknown_disabled;
            }
            break;

        case 3:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_audio_normal;
            } else
            {
                j = R.drawable.raw_dms_item_audio_disabled;
            }
            break;

        case 4:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_video_normal;
            } else
            {
                j = R.drawable.raw_dms_item_video_disabled;
            }
            break;

        case 5:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_image_normal;
            } else
            {
                j = R.drawable.raw_dms_item_image_disabled;
            }
            break;
        }
        return j;
    }

    public abstract int getViewType();

    protected boolean usesNormalIcon()
    {
        return isSupported() && available || restricted;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public final boolean isSupported()
    {
        return true;
    }

    public boolean isRestricted()
    {
        return restricted;
    }

    public final DataSource getItem()
    {
        return item;
    }


}
