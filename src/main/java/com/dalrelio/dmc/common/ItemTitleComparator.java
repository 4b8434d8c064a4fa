/*
 * Orders Identity objects alphabetically by label, ignoring case, for sorting a content list
 * adapter's entries. Both arguments are cast to Identity, so elements of any other type fail with
 * a ClassCastException.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.Identity;

import java.util.Comparator;

class ItemTitleComparator
    implements Comparator
{

    final ContentListAdapter adapter;

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByTitle((Identity)obj, (Identity)obj1);
    }

    public int compareByTitle(Identity identity, Identity identity1)
    {
        return identity.getLabel().compareToIgnoreCase(identity1.getLabel());
    }

    ItemTitleComparator(ContentListAdapter contentlistadapter)
    {
        adapter = contentlistadapter;
    }
}
