/*
 * Reads a raw resource line by line into one string, so a shader's source can be handed to GL as
 * text.
 */
package ngd.p_0002;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a raw resource, such as a shader's GLSL, as text.
 */
public class RawResourceReader {

	public static String readTextFileFromRawResource(final Context context, final int resourceId) {
		final InputStream inputStream = context.getResources().openRawResource(resourceId);
		final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		final StringBuilder body = new StringBuilder();
		String nextLine;

		try {
			// readLine strips line endings, so each line gets '\n' back; a last line without one
			// gains it too.
			while ((nextLine = bufferedReader.readLine()) != null) {
				body.append(nextLine);
				body.append('\n');
			}
			bufferedReader.close();
		} catch (IOException e) {
			// A read failure becomes an unchecked exception that names the resource id.
			throw new RuntimeException("Error reading raw resource " + resourceId, e);
		}

		return body.toString();
	}
}
