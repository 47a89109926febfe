package com.ralrozo.an.theme;

import android.content.Context;

import com.ralrozo.an.sprite.IntRecord;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Loads frame data containing resource id and frame coordinates.
 */
public final class FrameLoader {

	/**
	 * The loaded frame.
	 */
	IntRecord frame = new IntRecord();

	FrameLoader() {}

	/**
	 * Skips blank and comment lines, then loads one frame entry line.
	 * @param reader The buffered reader to read the frame data.
	 * @param context the context to access resources.
	 */
	public final void loadFrame(BufferedReader reader, Context context) {
		String line; //buffer for containing line
		String delimiter, frameInfo[];

		delimiter = new String("~");

		try{
			//reading frame data : image and coordinates
			while ((line = reader.readLine()) != null) {
				
				//lines starting with "//" are read as comments
				if(line.trim().length() == 0 || line.startsWith("//")){
					continue;
				} else {
					break;
				}
			}

			// Expected line: name.ext~a~b~c~d. Reaching end of input leaves line null, so split
			// throws, and only IOException is caught here.
			frameInfo = line.split(delimiter);
			//resource id of the frame in drawable folder
			frame.first = context.getResources().getIdentifier(frameInfo[0].substring(0, frameInfo[0].indexOf('.')), 
					"drawable", context.getPackageName());
			//coordinates of the frame
			frame.second = Integer.parseInt(frameInfo[1]);
			// Values are kept raw, not scaled as in LayoutLoader.
			frame.third = Integer.parseInt(frameInfo[2]);
			frame.fourth = Integer.parseInt(frameInfo[3]);
			frame.fifth = Integer.parseInt(frameInfo[4]);

		} catch(IOException e){
			System.out.println("--------error: in play with friends" + e.toString());
		}
	}
}
