/*
 * Shows a small animated busy icon that cycles through seven GIF frames, which are loaded once
 * from class resources when the class initializes. start() runs a Swing timer; each tick picks the
 * next frame from a fixed sequence and repaints, and stop() halts the timer and rewinds the
 * sequence. While stopped, the first frame is drawn.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JPanel;
import javax.swing.Timer;

public class LoadingIndicator extends JPanel 
	implements ActionListener 
{ 
	private static final String ANIMATION_PATH_PREFIX = "com/tf/webtop/images/ani";
	private static final int FRAME_COUNT = 7;
	private static Image[] frames = new Image[FRAME_COUNT];

	/**
	 * Sixteen steps mapping to frame indices: frame 0 is held for four ticks and every other frame
	 * for two, so at 50 ms per tick one cycle lasts 16 × 50 = 800 ms.
	 */
	private static final int[] frameSequence = new int[] {
		0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,6
	};
	
	/**
	 * Public and mutable; paint scales every frame to this size rather than to the instance's
	 * bounds.
	 */
	public static Dimension SIZE = new Dimension(22, 20);
	private Dimension size;
	private Timer timer = null;
	private int frameIndex = 0;
	private Image currentFrame;
	
	static {
		String path;
		for (int i = 0; i < frames.length; i++){
			// Paths run from ani1.gif to ani7.gif; a frame that fails to load leaves a null slot.
			path = ANIMATION_PATH_PREFIX + (i + 1) + ".gif";
			frames[i] = LoadingIndicator.loadImage(com.tf.webtop.ResourceManager.getInstance(), path);
			if(DebugLog.DEBUG) {
				System.out.println("ANI-LOADING : "+ path+":"+frames[i]);
			}
		}
	}
	
	public LoadingIndicator() 
	{
		timer = new Timer(50, this);
		// A zero initial delay sets the first frame as soon as start() runs, and coalescing drops
		// queued ticks when the event thread falls behind.
		timer.setInitialDelay(0);
		timer.setCoalesce(true);
		
		// FIXME : 나중에 적절하게 조절 되었으면...
		this.setMinimumSize(SIZE);		
		this.setMaximumSize(SIZE);			
		this.setPreferredSize(SIZE);			
		this.setSize(SIZE);
	}

	public void start(){
		timer.start();
	}
	
	public void stop(){
		timer.stop();
		// Rewinding makes the next start() begin from the sequence's first step.
		frameIndex = 0;
	}

	
	public void actionPerformed(ActionEvent ae){
		currentFrame = frames[frameSequence[frameIndex]];
		frameIndex++;
		if(frameIndex >= frameSequence.length)
			frameIndex = 0;
		repaint();
	}
	
	public void paint(Graphics g){
		try{
			if(timer.isRunning())
				g.drawImage(currentFrame, 0, 0, SIZE.width, SIZE.height, this);
			else
				g.drawImage(frames[0], 0, 0, SIZE.width, SIZE.height, this);
		}catch(NullPointerException nullpointer)
		{
		}
	}
	
	/**
	 * Loads and waits for an image to be loaded from a class resource
	 * @param baseClass  the object whose class is used to get the resource
	 * @param relativePath  the path of the resource to be loaded
	 * @return the requested image
	 */
	public static final Image loadImage(Object baseClass, String relativePath) 
	{
		Image image = null;
		// The leading slash makes getResourceAsStream resolve from the classpath root, and
		// backslashes become slashes.
		String absolutePath = "/" + relativePath.replace('\\', '/');

		InputStream is = baseClass.getClass().getResourceAsStream(absolutePath);
		
		if (is != null) {
			image = decodeImage(is);
		}
		if (image != null) {
			// The throwaway panel only serves as the MediaTracker's component.
			waitForImage(new JPanel(), image);
		}
		return image;
	}

	/**
	 * Makes sure an image is fully loaded
	 * @param component  the component that is loading the image
	 * @param image  The image to wait for
	 */
	public static final void waitForImage(Component component, Image image) 
	{
		if (image == null)
		{
			return;
		}
		
		try
		{
			final int id = 1;
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(image, id);
			// Blocks for up to 10 000 ms; on timeout the method returns with the image possibly
			// still loading.
			tracker.waitForID(id, 10000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	static Image decodeImage(InputStream is ) 
	{
		Image img = null;
		try {
			byte[] bytes = readBytes(is);
			img = Toolkit.getDefaultToolkit().createImage(bytes);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}
	
	private static byte []readBytes(InputStream in){
		try{
			BufferedInputStream bis = new BufferedInputStream(in);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int BUFFER_SIZE = 1024;
			boolean done = false;
			byte buffer[] = new byte[BUFFER_SIZE];
	
			while(!done){	
				int read = bis.read(buffer, 0, BUFFER_SIZE);
			
				// read returns -1 at end of stream, which ends the loop.
				if (read <= 0)
					done = true;
				else{
					for (int i =0; i < read; i++){
						out.write(buffer[i]);
					}
				}
			}
			bis.close();
			out.close();
		
		
			byte data[] = out.toByteArray();
			// An empty stream yields null rather than a zero-length array.
			if (data.length != 0)
				return data;
			else
				return null;
		}catch (IOException e){ System.err.println(e.toString()); return null;}
	}

}
