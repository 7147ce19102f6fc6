package com.tf.common.manager;

/**
 * Told when the ini files changed.
 */
public interface IniChangeListener {
    void iniChanged();
}
