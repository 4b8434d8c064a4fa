package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.StatusObserver;

public interface ItemActionListener {
    public abstract void onItemAdded(StatusObserver statusobserver) throws Exception;

    public abstract void onItemChanged(StatusObserver statusobserver) throws Exception;

    public abstract void onItemRemoved(StatusObserver statusobserver) throws Exception;

    public abstract void onItemSelected(StatusObserver statusobserver) throws Exception;

    public abstract void onItemUpdated(StatusObserver statusobserver) throws Exception;
}
