package com.pridatra.report.ui;

/**
 *  page size changed listener
 */
public interface IPageListener
{
    /**
     * No arguments are passed, so the new size is not supplied.
     */
    public void sizeChanged();
}
