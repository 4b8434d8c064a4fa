package com.dalrelio.engine;

public interface PropertyBag { 

	public CallbackBinding createRequest(Callback value); 

	public void setVolume(float dsc, NativeObject item); 

	public void sendRequest(CallbackBinding retVal); 

	public DelegateBinding createResponse(Delegate arg); 

	public void addItem(NativeObject res); 

	public void setLongValue(String field, long context, NativeObject res); 

	public void setFlag(String field, boolean idx, NativeObject res); 

	public int getCount(); 

	public long getSize(String param); 

	public void attachChild(NativeObject x); 

	public void bindItem(NativeObject x2); 

	public void addChild(NativeObject x); 

	public void removeChild(NativeObject x); 

	public void detachChild(NativeObject x2); 

	public void clearItems(NativeObject x2); 

	public void setAttribute(String v, NativeObject x2); 

	public void setText(String v, NativeObject x2); 

	public void setNumber(String field, NativeObject x2); 

	public void setName(String field, NativeObject x2); 

	public void sendResponse(DelegateBinding res); 

	public void unbindItem(NativeObject x2); 

	public void releaseItem(NativeObject x2); 

	public boolean hasAttribute(String param); 

	public String getTitle(); 

	public String getAuthor(); 

	public String getSummary(); 

	public float getRating(); 

	public String[] getTags(); 

}
