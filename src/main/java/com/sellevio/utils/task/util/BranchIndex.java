package com.sellevio.utils.task.util;

/**
 * The steps of a task: branches "0", "1" and "2" of its "todo".
 */
public enum BranchIndex {
    INDEX_ONE, INDEX_TWO, INDEX_THREE
}
