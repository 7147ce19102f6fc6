package com.tf.common.manager;

/**
 * Told when the ini file was exported.
 */
public interface IniExportListener {
    void iniExported();
}
