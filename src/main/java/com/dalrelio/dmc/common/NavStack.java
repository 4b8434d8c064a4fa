/*
 * Keeps a browser-style history of NavEntry screens for one tab, with currentIndex as the cursor;
 * the constructor seeds it with a root entry at index 0. push appends and moves the cursor to the
 * new end, and goBack moves the cursor back without removing entries. clearForward drops
 * everything after the cursor, so calling it before push keeps forward entries from staying ahead
 * of the new one. Each NavEntry carries an id, a path and an attribute map where screens keep
 * state such as cached listings.
 */
package com.dalrelio.dmc.common;

import java.util.ArrayList;
import java.util.HashMap;

import com.dalrelio.debug.Preconditions;

public abstract class NavStack
{

    private ArrayList entries;
    private int currentIndex;

    public NavStack(int i, String s, HashMap hashmap)
    {
        entries = new ArrayList();
        currentIndex = 0;
        entries.add(new NavEntry(i, s, hashmap));
        currentIndex = 0;
    }

    /**
     * Removes entries from the end until the cursor is last; for example, size 5 with index 2
     * leaves 3 entries.
     */
    public void clearForward()
    {
        boolean flag;
        if (currentIndex >= 0 && currentIndex < entries.size())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Preconditions.checkTrue(flag);
        if (flag)
        {
            for (; entries.size() > currentIndex + 1; entries.remove(entries.size() - 1)) { }
        }
    }

    public abstract ScreenController createController();

    public NavEntry getCurrent()
    {
        return (NavEntry)entries.get(currentIndex);
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public NavEntry getEntry(int i)
    {
        return (NavEntry)entries.get(i);
    }

    public int getSize()
    {
        return entries.size();
    }

    /**
     * Stops at the root, so index 0 stays 0. Entries after the cursor remain reachable through
     * setCurrentIndex.
     */
    public void goBack()
    {
        boolean flag;
        if (currentIndex >= 0 && currentIndex < entries.size())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Preconditions.checkTrue(flag);
        if (flag && currentIndex > 0)
        {
            currentIndex--;
        }
    }

    public void push(NavEntry naventry)
    {
        Preconditions.checkNotNull(naventry);
        if (naventry != null)
        {
            entries.add(naventry);
            setCurrentIndex(entries.size() - 1);
        }
    }

    /**
     * An out-of-range index fails the precondition and is never applied to the cursor.
     */
    public void setCurrentIndex(int i)
    {
        boolean flag;
        if (i >= 0 && i < entries.size())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Preconditions.checkTrue(flag);
        if (flag)
        {
            currentIndex = i;
        }
    }
    
    /**
     * Uses the attribute map given to the constructor directly rather than copying it, so the
     * caller's map and the entry share changes. A null map is replaced by an empty one.
     */
    public static class NavEntry
    {

        private HashMap attributes;
        private int id;
        private String path;

        public Object getAttribute(String s)
        {
            return attributes.get(s);
        }

        public int getId()
        {
            return id;
        }

        public String getPath()
        {
            return path;
        }

        /**
         * Returns null for a missing key, and checks that a present value is a String before
         * casting it.
         */
        public String getStringAttribute(String s)
        {
            Object obj = getAttribute(s);
            if (obj == null)
            {
                return null;
            } else
            {
                Preconditions.checkTrue(obj instanceof String);
                return (String)obj;
            }
        }

        public void removeAttribute(String s)
        {
            attributes.remove(s);
        }

        public void setAttribute(String s, Object obj)
        {
            attributes.put(s, obj);
        }

        /**
         * A null path is stored as "*" after the precondition reports it.
         */
        public NavEntry(int i, String s, HashMap hashmap)
        {
            id = 0;
            path = null;
            attributes = null;
            Preconditions.checkNotNull(s);
            id = i;
            if (s == null)
            {
                path = "*";
            } else
            {
                path = s;
            }
            attributes = hashmap;
            if (attributes == null)
            {
                attributes = new HashMap();
            }
        }
    }

}
