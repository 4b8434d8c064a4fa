package com.dalrelio.engine;

public class Delegate {

	public void onEvent(Element2 req, String msg) {
	}

	public void onEvent(Element2 req, String[] msg) {
	}

	public void onEvent(Element2 req, long value) {
	}

	public void onEvent(Element2 req, double msg, String msg2) {
	}

	public void onEvent(Element2 req, float msg, String msg2) {
	}

	public void onEvent(Element2 req, long aid, NativeObject res, String pid, String rid, float coid, String snid) {
	}

	public void onEvent(Element2 req, long aid, NativeObject owner, String tid, long bid, double sid, String trid, double val, String snid, DescribedItem item) {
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

	public void onRemove(Element2 res, long cancelResFields, NativeObject msgId) {
	}

	public void onSwap(Element2 respond, String responseInfo) {
	}

	public void onSwap(Element2 res, long cancelResFields, NativeObject msgId) {
	}

	public void onDetach(Element2 sender, String responseInfo) {
	}

	public void onDetach(Element2 respond, long cancelResFields, NativeObject msgId) {
	}

	public void onHide(Element2 res, long responseFields, NativeObject msgId) {
	}

	public void onShow(Element2 res, long responseFields, NativeObject msgId) {
	}

	public void onFocus(Element2 res, long responseFields, NativeObject msgId) {
	}

	public void onLayout(Element2 res, long responseFields, NativeObject msgId) {
	}
}
