package com.bribetor.renrentong.activity.yxClassGroup;

/**
 * Marks a screen that hands the user over to the messenger's class group.
 */
public interface YXIntent {
}
