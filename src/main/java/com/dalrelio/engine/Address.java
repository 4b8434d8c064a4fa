/*
 * Gives a Java view of a native object that answers AddressInfo queries. It keeps the native
 * pointer through NativeObject, and each interface getter hands that pointer to one private native
 * method and returns its result. Nothing is cached, so every getter call goes into native code
 * again and sees the current native state. Instances are built only inside this package, for
 * example by StatusReader.getAddress, around a handle that the native side supplies.
 */
package com.dalrelio.engine;

public final class Address extends NativeObject implements AddressInfo {
	/**
	 * Package-private, so outside code cannot wrap arbitrary handles; it passes true as
	 * NativeObject's owner flag.
	 */
	Address(long handle) {
		super(handle,true);
	}

	private final native String N(long ptr);

	private final native String O(long ptr);

	private final native String P(long ptr);

	private final native String Q(long ptr);

	private final native String R(long ptr);

	private final native String S(long ptr);

	private final native String T(long ptr);

	private final native String U(long ptr);

	private final native String V(long ptr);

	private final native String W(long ptr);

	private final native String X(long ptr);

	private final native String Y(long ptr);

	private final native String Z(long ptr);

	private final native String aa(long ptr);

	private final native String ab(long ptr);

	private final native String ac(long ptr);

	private final native String ad(long ptr);

	/**
	 * This is the only native here that returns objects rather than strings, and getIcons hands
	 * its TrackInfo array straight to the caller.
	 */
	private final native TrackInfo[] ae(long ptr);

	private final native String al(long ptr);

	/**
	 * Each getter below forwards in one line. The native it calls is fixed by the private method
	 * name and not by declaration order, so check the pairing when adding or moving a getter.
	 */
	@Override
	public final String getHost() { 
		return Y(getNativePtr()); }

	@Override
	public final String getPort() { 
		return Z(getNativePtr()); }

	@Override
	public final String getScheme() { 
		return aa(getNativePtr()); }

	@Override
	public final String getQuery() { 
		return ab(getNativePtr()); }

	@Override
	public final String getFragment() { 
		return ac(getNativePtr()); }

	@Override
	public final String getRawPath() { 
		return ad(getNativePtr()); }

	@Override
	public final TrackInfo[] getIcons() { 
		return ae(getNativePtr()); }

	@Override
	public final String getId() { 
		return N(getNativePtr()); }

	// Friendly name of the device.
	@Override
	public final String getLabel() { 
		return S(getNativePtr()); }

	// One line describing the device.
	@Override
	public final String getDescription() { 
		return al(getNativePtr()); }

	@Override
	public final String getUuid() { 
		return O(getNativePtr()); }

	@Override
	public final String getLocale() { 
		return P(getNativePtr());}

	@Override
	public final String getRegion() { 
		return Q(getNativePtr());}

	@Override
	public final String getZone() { 
		return R(getNativePtr());}

	@Override
	public final String getCodec() { 
		return T(getNativePtr());}

	@Override
	public final String getProfile() { 
		return U(getNativePtr());}

	@Override
	public final String getLevel() { 
		return V(getNativePtr());}

	@Override
	public final String getFormat() { 
		return W(getNativePtr()); }

	@Override
	public final String getSource() { 
		return X(getNativePtr()); }

}
