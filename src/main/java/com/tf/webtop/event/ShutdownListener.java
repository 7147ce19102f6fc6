package com.tf.webtop.event;

/**
 * 웹톱의 셧다운 이벤트를 받아보기위해서 구현해야함.
 * 
 * @see com.tf.webtop.event.ShutdownSupport#fireShutdown()
 * 
 */
public interface ShutdownListener {
    
    /**
     * 쉬 다운 이벤트.
     */
    public void onShutdown();
}
