/*
 * Contract for opening items, creating and removing EventDispatcher sinks, and listing Element2
 * channels.
 */
package com.dalrelio.engine;

public interface SinkRegistry { 

	public void openItem(ContentItem server, DescribedItem item, boolean forceNew, NativeObject owner); 

	public void openItem(DescribedItem item, boolean forceNew, NativeObject owner); 

	public void removeSink(EventDispatcher sink); 

	public EventDispatcher createSink(DeviceListener listener); 

	public Element2[] getChannels(); 

}
