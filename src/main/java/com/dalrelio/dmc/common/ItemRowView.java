/*
 * Base for list rows that show one media server object. Subclasses implement bind, using bindItem
 * to copy the node and its flags from a MediaItemInfo. They then use getTitle and getIconResource
 * to pick text and a drawable by the DidlUtils type. Items without a resource URL get disabled
 * icon variants, while containers always get the normal ones.
 */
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

    /**
     * These row type codes are returned by getViewType and compared by adapters, so they must stay
     * below the adapter's view type count.
     */
    public static final int VIEW_TYPE_CONTAINER = 1;
    public static final int VIEW_TYPE_GRID = 3;
    public static final int VIEW_TYPE_ITEM = 2;
    protected boolean available;
    protected final int defaultKind;
    protected DataSource item;
    protected boolean container;
    protected boolean selected;

    protected ItemRowView(Context context)
    {
        super(context);
        defaultKind = 4;
    }

    /**
     * Containers show their raw dc:title, and other objects show the artist-combined title from
     * buildTitle. A null result falls back to a localized default name. item must already be set
     * by bindItem.
     */
    protected String getTitle(int i)
    {
        String s;
        if (i == DidlUtils.TYPE_CONTAINER)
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
        return s == null ? DMCApplication.getInstance().getLocalizedString(R.string.str_dms_object_default_name) : s;
    }

    public abstract void bind(MediaItemInfo mediaiteminfo);

    protected final void bindItem(MediaItemInfo mediaiteminfo)
    {
        Preconditions.checkNotNull(mediaiteminfo);
        item = mediaiteminfo.getNode();
        selected = mediaiteminfo.isLocalOnly();
        available = mediaiteminfo.hasResourceUrl();
        container = mediaiteminfo.isContainer();
    }

    /**
     * Unknown types, including TYPE_NONE, map to the unknown-object drawable. Each item type picks
     * its normal or disabled drawable through usesNormalIcon.
     */
    protected int getIconResource(int i)
    {
        int j;
        switch (i)
        {
        default:
            j = R.drawable.raw_dms_object_unknown;
            break;

        case DidlUtils.TYPE_CONTAINER:
            j = R.drawable.raw_dms_container;
            break;

        case DidlUtils.TYPE_ITEM:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_unknown_normal;
            } else
            {
                j = R.drawable.raw_dms_item_unknown_disabled;
            }
            break;

        case DidlUtils.TYPE_AUDIO:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_audio_normal;
            } else
            {
                j = R.drawable.raw_dms_item_audio_disabled;
            }
            break;

        case DidlUtils.TYPE_VIDEO:
            if (usesNormalIcon())
            {
                j = R.drawable.raw_dms_item_video_normal;
            } else
            {
                j = R.drawable.raw_dms_item_video_disabled;
            }
            break;

        case DidlUtils.TYPE_IMAGE:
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

    /**
     * Java precedence groups this as (supported and available) or container; since isSupported
     * returns true, it reduces to available or container.
     */
    protected boolean usesNormalIcon()
    {
        return isSupported() && available || container;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public final boolean isSupported()
    {
        return true;
    }

    public boolean isContainer()
    {
        return container;
    }

    public final DataSource getItem()
    {
        return item;
    }


}
