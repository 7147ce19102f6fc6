/*
 * Runnable that calls ThinkfreeOffice.launch when run, and keeps the MainFrame it was built for.
 */
package com.tf.webtop.toolbar;

import com.tf.webtop.ThinkfreeOffice;

class ExitTask implements Runnable
{
    private final MainFrame owner;

    ExitTask( MainFrame owner )
    {
        this.owner = owner;
    }

    public void run()
    {
        ThinkfreeOffice.launch();
    }
}
