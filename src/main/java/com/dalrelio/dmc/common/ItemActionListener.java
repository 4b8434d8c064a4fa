package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.StatusObserver;

public interface ItemActionListener {
    public abstract void onItemAdded(StatusObserver statusobserver);

    public abstract void onItemChanged(StatusObserver statusobserver);

    public abstract void onItemRemoved(StatusObserver statusobserver);

    public abstract void onItemSelected(StatusObserver statusobserver);

    public abstract void onItemUpdated(StatusObserver statusobserver);
}
