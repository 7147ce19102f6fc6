/*
 * Runnable that starts the office application by calling the static ThinkfreeOffice.launch when
 * run.
 */
package com.tf.webtop;

class OfficeStartTask implements Runnable {
        
    private final ThinkfreeOffice office;
    
    OfficeStartTask(ThinkfreeOffice office) {
        this.office = office;
    }
    
    public void run() {
        ThinkfreeOffice.launch();
    }
}
