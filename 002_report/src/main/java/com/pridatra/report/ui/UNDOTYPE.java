/*
 * Kinds of undo record; the pre* methods and record(cell) set the kind when they create a record,
 * and ReportUndoManager.commitAction branches on the last record's kind to decide which
 * after-state to store.
 */
package com.pridatra.report.ui;

/**
 * 撤销类型。
 */
public enum UNDOTYPE {
    /**
     * 撤销单元格。
     */
    REVERSECELL(1),
    /**
     * 撤销整个页面。
     */
    RELOADFILE(2),
    /**
     * 插入行。
     */
    INSERTROW(3),
        /**
         * 删除行。
         */
    DELETEROW(4),
        /**
         * 插入列。
         */
    INSERTCOLUMN(5),
        /**
         * 删除列。
         */
    DELETECOLUMN(6),
        /**
         * 修改行高。
         */
    SINGLEROWHEIGHT(7),
        /**
         * 修改列宽。
         */        
    SINGLECOLUMNWIDTH(8),
    /**
     * 修改标准行高。
     */
    STANDARDROWHEIGHT(9),
    /**
     * 修改标准列宽。
     */
    STANDARDCOLUMNWIDTH(10)
    
    
    ;

        /**
         * Fixed code from 1 to 10 for each constant, which is one more than its ordinal().
         */
        private final int value;
    
    UNDOTYPE(int value) {
        this.value=value;
    }
}
