package com.tf.webtop;

class OfficeExitTask implements Runnable {
        
    private final ThinkfreeOffice office;
    
    OfficeExitTask(ThinkfreeOffice office) {
        this.office = office;
    }
    
    public void run() {
        ThinkfreeOffice.launch();
    }
}
