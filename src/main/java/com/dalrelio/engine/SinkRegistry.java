package com.dalrelio.engine;

public interface SinkRegistry { 

	public void postEvent(ContentItem name, DescribedItem item, boolean last, NativeObject owner); 

	public void notifyChange(DescribedItem desc, boolean incoming, NativeObject owner); 

	public void attachSink(EventDispatcher sink); 

	public EventDispatcher createSink(DeviceListener name); 

	public Element2[] getChannels(); 

}
