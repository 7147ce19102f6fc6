/*
 * A nag mode whose showNag does nothing and that never blocks.
 */
package com.tf.webtop.license;

class NoNagMode extends NagMode {
    
    public void showNag() { }
    
    public boolean isBlocking() {
        return false;
    }
}
