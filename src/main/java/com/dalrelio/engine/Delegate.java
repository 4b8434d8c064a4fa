/*
 * Concrete class, not abstract, whose handler methods all have empty bodies, and DelegateBinding
 * invokes them from native dispatches. A plain Delegate therefore ignores every event, and a
 * subclass overrides the overloads it needs. The overloads differ only by parameter types, so an
 * override must match the exact signature; otherwise it quietly becomes a new overload that is
 * never called.
 */
package com.dalrelio.engine;

public class Delegate {

	public void onEvent(Element2 req, String msg) {
	}

	public void onEvent(Element2 req, String[] msg) {
	}

	/**
	 * Receives the value forwarded by DelegateBinding.dispatchOrder.
	 */
	public void onEvent(Element2 req, long value) {
	}

	public void onEvent(Element2 req, double msg, String msg2) {
	}

	/**
	 * The float and double variants are separate overloads: DelegateBinding's float dispatch
	 * reaches this one, and the double dispatch reaches the one above.
	 */
	public void onEvent(Element2 req, float msg, String msg2) {
	}

	public void onEvent(Element2 service, long code, NativeObject request, String state, String status, float speed, String speedStatus) {
	}

	/**
	 * metadata is null when the native side passed a zero handle for it.
	 */
	public void onEvent(Element2 service, long code, NativeObject request, String uri, long track, double duration, String durationStatus, double position, String positionStatus, DescribedItem metadata) {
	}

	public void onEvent(Element2 req, long aid, NativeObject owner, String pid) {
	}

	public void onEvent(Element2 req, long aid, NativeObject owner, String[] msg) {
	}

	public void onUpdate(Element2 res, String val) {
	}

	public void onUpdate(Element2 res, double tokenMask, String value) {
	}

	public void onUpdate(Element2 res, long val) {
	}

	public void onRemove(Element2 respond, String responseInfo) {
	}

	public void onRemove(Element2 service, long code, NativeObject request) {
	}

	public void onSwap(Element2 respond, String responseInfo) {
	}

	public void onSwap(Element2 service, long code, NativeObject request) {
	}

	public void onDetach(Element2 sender, String responseInfo) {
	}

	public void onDetach(Element2 service, long code, NativeObject request) {
	}

	public void onHide(Element2 service, long code, NativeObject request) {
	}

	public void onShow(Element2 service, long code, NativeObject request) {
	}

	public void onFocus(Element2 service, long code, NativeObject request) {
	}

	public void onLayout(Element2 service, long code, NativeObject request) {
	}
}
