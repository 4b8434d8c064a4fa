/*
 * Static helpers shared across the app. showDialog resolves a message resource and delegates to
 * showMessageDialog; showTextInputDialog wraps its callback in a TextInputDialogListener and goes
 * through showInputDialog. splitInto and splitList parse comma lists with backslash escapes, and
 * joinEscaped produces the same format. sha256 hashes UTF-8 text with one shared MessageDigest and
 * hex-encodes it through toHex. Other helpers cover time formatting, dp-to-pixel conversion and
 * the action bar lookup. XmlNode builds a small tag tree from an XML resource.
 */
package com.dalrelio.dmc.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.views.DMCActionBar;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A class with various common utility functions.
 */
public class CommonUtils
{
	/**
	 * Created lazily on the first sha256 call and then reused. It is reset before each use, so no
	 * earlier input carries over.
	 */
	private static MessageDigest digest = null;

	//////////////////////////////////////////////////////////////////////////
	// Dialogs
	//////////////////////////////////////////////////////////////////////////

	public static void showDialog(
			Activity activity, 
			int icon,
			int title, 
			int message, 
			Integer positiveButton, 
			Integer negativeButton, 
			Integer neutralButton, 
			DialogInterface.OnClickListener listener)
	{
		// message is a string resource id; it is turned into text through the DMCApplication
		// singleton before the shared builder runs.
		String msg = DMCApplication.getInstance().getLocalizedString(message);
		showMessageDialog(activity, icon, title, msg, positiveButton, negativeButton, neutralButton, listener);
	}

	/**
	 * An icon of 0 means no icon. A null button id leaves that button out. All buttons share one
	 * listener, which tells them apart by its which argument.
	 */
	public static void showMessageDialog(
			Activity activity, 
			int icon,
			int title, 
			String message, 
			Integer positiveButton, 
			Integer negativeButton, 
			Integer neutralButton, 
			DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (icon != 0) builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		if (positiveButton != null) builder.setPositiveButton(positiveButton, listener);
		if (negativeButton != null) builder.setNegativeButton(negativeButton, listener);
		if (neutralButton != null) builder.setNeutralButton(neutralButton, listener);
		builder.create().show();
	}
	
	/**
	 * Callback class for talking to the input dialog.
	 */
	public interface InputDialogCallback
	{
		/**
		 * showInputDialog calls this before the dialog is built, so the callback can prefill the
		 * inflated view or attach listeners to it.
		 */
		void onViewReady(View childInput);
		/**
		 * Receives the same inflated view that onViewReady got, so entered values can be read from
		 * it.
		 */
		void onButtonClick(DialogInterface dialog, int which, View childInput);
	}
	
	/**
	 * A generic dialog for letting the user input something.
	 * The inflated view is always the text input layout.
	 */
	public static void showInputDialog(
			Activity activity, 
			int icon,
			final int title, 
			final int layoutId,
			Integer positiveButton, 
			Integer negativeButton, 
			Integer neutralButton, 
			InputDialogCallback callback)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View inputView = inflater.inflate(R.layout.dialog_text_input, null);
		// This runs before the AlertDialog.Builder exists, so the view is ready before the dialog
		// is shown.
		callback.onViewReady(inputView);
		final DialogButtonListener
			buttonListener = new DialogButtonListener(callback, inputView);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Unlike showMessageDialog, the icon is passed to setIcon even when it is 0.
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setView(inputView);
		if (positiveButton != null) builder.setPositiveButton(positiveButton, buttonListener);
		if (negativeButton != null) builder.setNegativeButton(negativeButton, buttonListener);
		if (neutralButton != null) builder.setNeutralButton(neutralButton, buttonListener);
		builder.create().show();
	}

	/**
	 * Callback class for talking to the input dialog.
	 */
	public static interface TextInputCallback
	{
		void onTextEntered(DialogInterface dialog, int which, String text);
	}

	/**
	 * Shows a dialog where the user can enter a string of text.
	 */
	public static void showTextInputDialog(
			Activity activity, 
			int icon,
			final int title, 
			final int promptResId,
			final String initialText,
			Integer positiveButton, 
			Integer negativeButton, 
			Integer neutralButton, 
			final TextInputCallback callback,
			View.OnKeyListener keyListener)
	{
		// The TextInputDialogListener is passed to showInputDialog as its InputDialogCallback. It
		// carries the prompt id, the initial text, the key listener and the caller's
		// TextInputCallback.
		final TextInputDialogListener
			buttonListener = new TextInputDialogListener(promptResId, initialText, keyListener, callback);
		showInputDialog(activity, icon, title, R.layout.dialog_text_input, 
			positiveButton, negativeButton, neutralButton, buttonListener);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// UI
	//////////////////////////////////////////////////////////////////////////

	public static void setProgressVisible(Activity activity, boolean newValue)
	{
		// With a null activity, or no action bar view in its layout, this does nothing.
		DMCActionBar actionBar = getActionBar(activity);
		if (actionBar != null) {
			actionBar.setProgressBarIndeterminateVisibility(newValue);
		}
	}

	/**
	 * Thrown when an escaped list is poorly formatted.
	 */
	public static class ListFormatException extends Exception
	{
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Splits the string using ',' as a separator, handling escaping,
	 * and adds the parts to the collection.
	 * Escaping rules: "\,"--> ',' and "\\"-->'\'.
	 * @param s The string to be split.
	 * @throws ListFormatException If the string is poorly formatted.
	 */
	public static void splitInto(String s, Collection resultCollection) throws ListFormatException 
	{
		// Empty input adds nothing, while "," adds two empty strings. splitList returns one empty
		// string for empty input.
		if (s.length() == 0) {
			return;
		}
		// Two-state scanner: Start collects plain characters, and Backslash expects the escaped
		// character that follows.
		final int Start = 1;
		final int Backslash = 2;
		int state = Start;
		String subItem = "";
		for (int i=0; i<s.length(); ++i) {
			char ch = s.charAt(i);
			switch(state) {
			case Start:
				if (ch == '\\') {
					state = Backslash;
				} else if (ch == ',') {
					// An unescaped comma closes the current part. For example, "a\,b,c" yields
					// "a,b" and "c".
					resultCollection.add(subItem);
					subItem = "";
				} else {
					subItem += ch;
				}
				break;
			case Backslash:
				if (ch == '\\') {
					subItem += '\\';
					state = Start;
				} else if (ch == ',') {
					subItem += ',';
					state = Start;
				} else {
					// Only a backslash or a comma may follow a backslash. "a\x" throws here.
					throw new ListFormatException();
				}
				break;
			default:
				Preconditions.checkTrue(false);
				break;
			}
		}
		// A trailing lone backslash, as in "a\", ends in the Backslash state and is rejected.
		if (state != Start) {
			throw new ListFormatException();
		}	
		// The last part is always added, so "a," yields "a" and "".
		resultCollection.add(subItem);
	}

	/**
	 * Splits the string using ',' as a separator, handling escaping.
	 * @param s The string to be split.
	 * @return An arraylist of strings, or null if the string is poorly formatted.
	 */
	public static ArrayList splitList(String s)
	{
		// Same grammar as splitInto, but the result is built in a fresh list and bad input gives
		// null instead of an exception.
		ArrayList result = new ArrayList();
		final int Start = 1;
		final int Backslash = 2;
		final int Invalid = 3;
		int state = Start;
		StringBuilder subItem = new StringBuilder();
		for (int i=0; i<s.length(); ++i) {
			char ch = s.charAt(i);
			switch(state) {
			case Start:
				if (ch == '\\') {
					state = Backslash;
				} else if (ch == ',') {
					result.add(subItem.toString());
					subItem = new StringBuilder();
				} else {
					subItem.append(ch);
				}
				break;
			case Backslash:
				if (ch == '\\') {
					subItem.append('\\');
					state = Start;
				} else if (ch == ',') {
					subItem.append(',');
					state = Start;
				} else {
					// Invalid absorbs every remaining character, so "a\x,b" yields null rather
					// than partial parts.
					state = Invalid;
				}
				break;
			case Invalid:
				break;
			}
		}
		// Empty input stays in Start and yields a list holding one empty string.
		if (state == Start) {
			result.add(subItem.toString());
		}
		if (state == Start) {
			return result;
		}
		return null;
	}

	/**
	 * An empty method, used to ignore a value.
	 */
	public static void ignore(String s) {}

	//////////////////////////////////////////////////////////////////////////
	// Misc.
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Gets the string's sha256 hash.
	  * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 */
	public static String sha256(String i_value) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		byte[] data;
		try {
			// The hash is taken over UTF-8 bytes, so the same text gives the same hash on any
			// platform default charset.
			data = i_value.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			// An encoding failure is logged and rethrown unchecked, so it does not surface as the
			// declared UnsupportedEncodingException.
			ErrorLogger.logError(ex);
			throw new RuntimeException(ex);
		}
		if (digest == null) {
			digest = MessageDigest.getInstance("SHA-256");
		}
		digest.reset();
		digest.update(data);
		data = digest.digest();
		// SHA-256 yields 32 bytes, which toHex turns into 64 lowercase hex characters.
		return toHex(data);
	}

	/**
	 * Converts from density-independent points to physical pixels.
	 */
	public static int dpToPx(int dp)
	{
		DMCApplication instance = DMCApplication.getInstance();
		double density = instance.getDisplayDensity();
		// Adding 0.5 before the cast rounds non-negative results to the nearest pixel. For
		// example, 10 dp at density 1.5 gives 15.5, which becomes 15, and 48 dp at 1.33 gives
		// 64.34, which becomes 64.
		return (int)(dp * density + 0.5);
	}

	/**
	 * Gets the action bar for the specified activity.
	 */
	public static DMCActionBar getActionBar(Activity activity)
	{
		// Returns null for a null activity, or when the layout has no view with id app_action_bar.
		return activity == null
			? null
			: (DMCActionBar)activity.findViewById(R.id.app_action_bar);
	}

	/**
	 * Concatenates the values with escaping.
	 * Escaping rules: "\,"-->',' and "\\"-->'\'.
	 */
	public static String joinEscaped(Iterable values)
	{
		// This is the inverse of splitList. For example, the values a,b and c\ become the text
		// a\,b,c\\. An empty iterable gives "".
		String result = "";
		boolean isFirst = true;
		for (Object i_value : values) {
			// Every element must be a String, or this cast throws ClassCastException.
			String value = (String)i_value;
			String escaped = "";
			for (int i=0; i<value.length(); ++i) {
				char ch = value.charAt(i); 
				if (ch == '\\') {
					escaped += "\\\\";
				} else if (ch == ',') {
					escaped += "\\,";
				} else {
					escaped += ch;
				}
			}
			// Commas go only between items, so a single empty value gives "". splitList turns that
			// back into one empty string, but splitInto turns it into nothing.
			if (!isFirst) {
				result += ",";
			} else {
				isFirst = false;
			}
			result += escaped;
		}
		return result;
	}

	private static final byte[] HEX_DIGITS = {
		(byte)'0',(byte)'1',(byte)'2',(byte)'3',(byte)'4',(byte)'5',
		(byte)'6',(byte)'7',(byte)'8',(byte)'9',(byte)'a',(byte)'b',
		(byte)'c',(byte)'d',(byte)'e',(byte)'f'
	};

	/**
	 * Converts an array of bytes to a hex string.
	 */
	public static String toHex(byte[] array) throws UnsupportedEncodingException
	{
		byte[] hex = new byte[2*array.length];
		int index = 0;

		for (byte b : array) {
			// Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and encodes as "ff"
			// instead of indexing out of range.
			int v = b & 0xFF;
			// The high nibble comes first. For example, byte 10 gives "0a".
			hex[index++] = HEX_DIGITS[v >>> 4];
			hex[index++] = HEX_DIGITS[v & 0xF];
		}

		return new String(hex, "ASCII");
	}

	/**
	 * Formats a time value in milliseconds into a nice string representation.
	 */
	public static String formatTime(int valueInMs)
	{
		int sign = (valueInMs < 0 ? -1 : 1);
		// The value is formatted as positive, and the sign is added back at the end.
		valueInMs *= sign;
		int seconds = valueInMs / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;
	
		// Seconds and minutes are shown modulo 60 and padded to two digits, while hours are not
		// capped.
		String sec = String.valueOf(seconds % 60);
		if (sec.length() == 1) {
			sec = "0" + sec;
		}
		String min = String.valueOf(minutes % 60);
		if (min.length() == 1) {
			min = "0" + min;
		}

		String result = null;
		// Hours appear only when non-zero. For example, 3725000 ms gives "1:02:05", 65000 gives
		// "01:05", and -1500 gives "-00:01".
		if (hours > 0) {
			result = String.valueOf(hours) + ":" + min + ":" + sec;
		} else {
			result = min + ":" + sec;
		}
		
		if (sign < 0) {
			result = "-" + result;
		}
		
		return result;
	}

	/** 
	 * Shows the free version note.
	 */
	public static void showFreeVersionNote()
	{
		Preconditions.checkTrue(false);

		try {
			Activity activity = DMCApplication.getInstance().getVisibleActivity();
			Preconditions.checkNotNull(activity);
			if (activity != null) {
				// Uses the dialog of the currently visible activity. btn_market is the positive
				// button and btn_hide the negative one, and both go to one MarketClickListener.
				CommonUtils.showDialog(
						activity,
						android.R.drawable.ic_dialog_info,
						R.string.dialog_free_version_note_title, 
						R.string.dialog_free_version_note_message,
						R.string.btn_market,
						R.string.btn_hide,
						null,
						new MarketClickListener());
			}
		}
		catch (Exception ex) {
			// Failures are logged and not propagated to the caller.
			ErrorLogger.logError(ex);
		}
	}

	/**
	 * A class for slightly easier XML parsing.
	 */
	public static class XmlNode
	{
		/**
		 * Set for every node except the root. parseXml follows it upward on each end tag.
		 */
		private XmlNode parent = null;
		private String tagName = null;
		private String text = null;
		/**
		 * The lists keep document order, so an index passed to getChild counts only siblings with
		 * that tag name.
		 */
		private HashMap children = null; // maps tag names to lists of XmlNode

		private XmlNode(XmlNode parent, String tagName)
		{
			this.parent = parent;
			this.tagName = tagName;
		}

		/**
		 * Factory method for getting a simple node tree from an xml resource.
		 */
		public static XmlNode fromXml(Context context, int xmlId)
		{
			return parseXml(context, xmlId);
		}

		private static XmlNode parseXml(Context context, int xmlId)
		{
			XmlNode result = null;
			try {
				int eventType;
				XmlResourceParser parser = context.getResources().getXml(xmlId);
				Preconditions.checkNotNull(parser);
				if (parser != null) {
					result = null;
					XmlNode currentNode = null;
					// This first next() moves past the document start, so the loop begins at the
					// first real event.
					parser.next();
					for (eventType = parser.getEventType();
							eventType != XmlPullParser.END_DOCUMENT;
							eventType = parser.next())
					{
						if (eventType == XmlPullParser.START_TAG) {
							// StartTag
							if (result == null) {
								// The first start tag becomes the root. Each later start tag
								// becomes a child of the current node and then the new current
								// node.
								result = new XmlNode(null, parser.getName());
								currentNode = result;
							} else {
								Preconditions.checkNotNull(currentNode);
								if (currentNode != null) {
									if (currentNode.children == null) {
										currentNode.children = new HashMap();
									}
									ArrayList children = (ArrayList)currentNode.children.get(parser.getName());
									if (children == null) {
										children = new ArrayList();
										currentNode.children.put(parser.getName(), children);
									}
									XmlNode newNode = new XmlNode(currentNode, parser.getName());
									children.add(newNode);
									currentNode = newNode;
								}
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							// EndTag
							if (currentNode != null) {
								// Climbing to the parent on each end tag keeps currentNode at the
								// innermost open element. After the root closes it is null.
								currentNode = currentNode.parent;
							}
						} else if (eventType == XmlPullParser.TEXT) {
							// Text
							if (currentNode != null) {
								// Each text event overwrites the node's text, so for mixed content
								// such as a<b/>c the outer node keeps only "c".
								currentNode.text = parser.getText();
							}
						}
					}
					parser.close();
				}
			}
			catch (Exception ex) {
				// Any parse or resource error yields null rather than a partial tree.
				result = null;
				ErrorLogger.logError(ex);
			}
	
			return result;
		}

		/**
		 * Gets a child of this node with the specified name and index.
		 * If the requested indexed item is not found, null will be returned.
		 */
		public XmlNode getChild(String childName, int index)
		{
			// For example, in <a><b/><c/><b/></a>, calling getChild("b", 1) on the root returns
			// the second b element. A missing name or an out-of-range index gives null.
			XmlNode result = null;
			if (this.children == null) {
				result = null;
			}
			else {
				ArrayList nodeList = (ArrayList)children.get(childName);
				if (nodeList == null) {
					result = null;
				}
				else if (0 <= index && index < nodeList.size()) {
					result = (XmlNode)nodeList.get(index);
				}
				else {
					result = null;
				}
			}
			return result;
		}

		public String getText()
		{
			return text;
		}

		public String name()
		{
			return tagName;
		}
	}
}
