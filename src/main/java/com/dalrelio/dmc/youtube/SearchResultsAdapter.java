package com.dalrelio.dmc.youtube;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.imagecache.BackgroundTaskRunner;
import com.dalrelio.imagecache.ImageCache;
import com.dalrelio.playback.PlaybackBridge;

import java.util.ArrayList;

/**
 * The channels found for a keyword. They come from the native library's YouTube client through
 * PlaybackBridge.searchChannels(keyword, start, count), one page at a time: the next page is asked for
 * when the list is scrolled to its end. A record is (user, title, thumbnail URL,
 * number of videos, number of subscribers, high = not used). A page shorter than asked
 * for (or none) ends the search.
 */
public class SearchResultsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, ImageCache.Callback, BackgroundTaskRunner.TaskCallback
{
    /**
     * The page size, and also the threshold: a shorter page ends the search.
     */
    static final int PAGE_SIZE = 20;

    /**
     * One search record, plus its thumbnail once loaded. thumbnailRequested keeps the thumbnail to
     * a single request.
     */
    public static class FoundChannel
    {
        final PlaybackBridge.ChannelInfo info;
        Bitmap thumbnail = null;
        boolean thumbnailRequested = false;

        FoundChannel(PlaybackBridge.ChannelInfo info)
        {
            this.info = info;
        }

        public String getUser()
        {
            return info.user;
        }

        public String getTitle()
        {
            return info.title;
        }

        public String getThumbnailUri()
        {
            return info.thumbnail;
        }

        public int getVideoCount()
        {
            return info.videoCount;
        }

        public int getSubscriberCount()
        {
            return info.subscriberCount;
        }
    }

    // Asks the native client for one page of channels.
    static class SearchTask extends BackgroundTaskRunner.Task
    {
        static final int STATUS_DONE = 0;

        private final String keyword;
        private final int start;
        private final int maxCount;

        SearchTask(BackgroundTaskRunner.TaskCallback callback, String keyword, int start, int maxCount)
        {
            super(callback);
            this.keyword = keyword;
            this.start = start;
            this.maxCount = maxCount;
        }

        @Override
        protected void doInBackground()
        {
            // A task canceled before it runs posts nothing.
            if (!isCanceled())
            {
                postResult(STATUS_DONE, PlaybackBridge.searchChannels(keyword, start, maxCount));
            }
        }
    }

    final SearchResultsHost host;
    final String keyword;
    final ArrayList results = new ArrayList();
    /**
     * At most one page request runs at a time.
     */
    private SearchTask pendingTask = null;
    private boolean hasMore = true;

    public SearchResultsAdapter(SearchResultsHost host, String keyword)
    {
        Preconditions.checkNotNull(host);
        Preconditions.checkNotNull(keyword);
        this.host = host;
        this.keyword = keyword;
    }

    public void startLoad()
    {
        // Does nothing while a page is loading or once the search has ended.
        if (pendingTask == null && hasMore)
        {
            // The next page starts after the results so far. For example, after two full pages
            // start is 40.
            pendingTask = new SearchTask(this, keyword, results.size(), PAGE_SIZE);
            BackgroundTaskRunner.getInstance().submit(pendingTask);
            host.onLoadStarted();
        }
    }

    public void stopLoad()
    {
        // Cancels and forgets the task. A result it still delivers is ignored.
        if (pendingTask != null)
        {
            pendingTask.cancel();
            pendingTask.releaseOwner();
            pendingTask = null;
            host.onLoadFinished();
        }
    }

    public FoundChannel getChannelAt(int position)
    {
        return (FoundChannel)results.get(position);
    }

    @Override
    public void onProgress(BackgroundTaskRunner.Task src, int state, Object data)
    {
        // Results from a stopped task are dropped.
        if (src != pendingTask)
        {
            return;
        }
        ArrayList page = (ArrayList)data;
        // A page of 20 keeps the search going. A page of 13, or none at all, ends it. When the
        // last page is exactly 20 long, one more request comes back short.
        if (page == null || page.size() < PAGE_SIZE)
        {
            hasMore = false;
        }
        if (page != null)
        {
            for (int i = 0; i < page.size(); i++)
            {
                results.add(new FoundChannel((PlaybackBridge.ChannelInfo)page.get(i)));
            }
        }
        notifyDataSetChanged();
        // Reported only once the search has ended with no result at all.
        if (results.isEmpty() && !hasMore)
        {
            host.onNothingFound();
        }
    }

    @Override
    public void onFinished(BackgroundTaskRunner.Task task)
    {
        // The end of a stopped task leaves the current load alone.
        if (task == pendingTask)
        {
            pendingTask = null;
            host.onLoadFinished();
        }
    }

    private void loadThumbnail(FoundChannel channel)
    {
        // Each channel is requested at most once, even when the load fails. A failed load keeps
        // the placeholder.
        if (!channel.thumbnailRequested)
        {
            channel.thumbnailRequested = true;
            String uri = channel.getThumbnailUri();
            if (uri != null && uri.length() > 0)
            {
                ImageCache.getInstance().loadImage(uri, BaseRowView.getIconSize(), ImageCache.STORAGE_TEMP, this, channel);
            }
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, Object context)
    {
        ((FoundChannel)context).thumbnail = bitmap;
        // Bound rows pick up the bitmap when they redraw.
        notifyDataSetChanged();
    }

    @Override
    public void onImageFailed(Object context)
    {
        notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Thumbnails are requested only for visible rows, bounded by the number of results.
        for (int i = firstVisibleItem; i < getCount() && i < firstVisibleItem + visibleItemCount; i++)
        {
            loadThumbnail(getChannelAt(i));
        }
        // Reaching the last row asks for the next page. An empty list never triggers this.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            startLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public int getCount()
    {
        return results.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the channel. getChannelAt gives the channel.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View old, ViewGroup parent)
    {
        SearchResultRowView view;
        // Recycled views are bound again as they are. Only new rows go through host.attachRowView.
        if (old != null)
        {
            view = (SearchResultRowView)old;
        }
        else
        {
            view = new SearchResultRowView(host.getContext());
            host.attachRowView(view);
        }
        view.bind(getChannelAt(position));
        return view;
    }
}
