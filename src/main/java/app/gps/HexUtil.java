/*
 * Converts a short to two big-endian bytes and renders byte ranges as uppercase two-digit hex,
 * each followed by a space, so {0x0A, 0xFF} gives "0A FF ".
 */
package app.gps;

public class HexUtil
{
	public static byte[] shortToBytes(short s)
	{
		byte[] b = new byte[2];
		b[1] = (byte)(s & 0xFF);
		b[0] = (byte)((s >> 8) & 0xFF);
		return b;
	}

	public static String toHex(byte[]bytes)
	{
		if(bytes==null)return "";
		return toHexRange(bytes, 0, bytes.length);
	}

	public static String toHexRange(byte[]bytes, int start, int length)
	{
		String ret = "";
		for(int i=start;i<start+length; i++)
		{
			String hex = Integer.toHexString(bytes[i] & 0xFF);

			if(hex.length() == 1)
			{
				hex = '0' + hex;
			}

			ret+= hex.toUpperCase();
			ret+=" ";
		}
		return ret;
	}

}
