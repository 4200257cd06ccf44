package app.gps;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PackageHelper
{
	/**
	 * The whole file as UTF-8 text; a file that can't be read gives an empty string.
	 */
	public static String readFileText(String path)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new FileInputStream(path))
		{
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, n);
			}
			// Decoded only after the whole file is read, so a multi-byte character split across
			// two reads stays whole.
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			Logger.log("readFileText:" + e);
			return "";
		}
	}

	public static String getPackageName(Context context)
	{
		return context.getPackageName();
	}
}
