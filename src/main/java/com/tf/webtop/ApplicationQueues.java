package com.tf.webtop;

import com.tf.webtop.util.ObjectQueue;

/**
 * ApplicationQueues holds pending execution requests in a primary and a
 * secondary queue. Requests with priority 1 go to the primary queue,
 * which is served first. All access is synchronized.
 */
class ApplicationQueues {

	/** Primary queue, executions go here first */
	private ObjectQueue primaryQueue = new ObjectQueue(10);

	/** Secondary queue, only if primary queue is empty this is processed */
	private ObjectQueue secondaryQueue = new ObjectQueue(5);

	/**
	 * Adds a request to the matching queue, should always call this, since this synchronize the queue.
	 */

	synchronized void enqueue(ExecutionRequest request) {
		if (request.priority == 1)
			primaryQueue.enqueue(request);
		else
			secondaryQueue.enqueue(request);
	}

	/**
	 * Get next element in queue if any.
	 * Execution priority is the member of each request. 
	 * @return The execution parameters of the next thing in queue or null.
	 */
	synchronized ExecutionRequest dequeue() {
		try {
			if (!primaryQueue.isQueueEmpty())
				return (ExecutionRequest) primaryQueue.dequeue();
		} catch (RuntimeException re) {}
		if (!secondaryQueue.isQueueEmpty())
			return (ExecutionRequest) secondaryQueue.dequeue();

		return null;
	}

	/**
	 * Check is within the lock if both queues are empty.
	 * @return if queue is empty
	 */
	synchronized boolean isEmpty() {
		return primaryQueue.isQueueEmpty() && secondaryQueue.isQueueEmpty();
	}

	/**
	 * Look for executions matching supplied appName in secondaryQueue, 
	 * move them to primary.
	 * 
	 * @param appName identifying the application thats starting
	 */
	synchronized void moveToPrimary(String appName) {
		ExecutionRequest params = null;
		if ((!secondaryQueue.isQueueEmpty()) && (appName != null)) {
			for (int i = 0; i < secondaryQueue.size(); i++) {
				params = (ExecutionRequest) secondaryQueue.elementAt(i);
				if (appName.equals(params.appId)) {
					primaryQueue.addElement(params);
					secondaryQueue.removeElementAt(i);
					i--;
				}
			}
		}
	}

}
