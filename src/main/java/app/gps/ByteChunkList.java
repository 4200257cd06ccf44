/*
 * Collects byte arrays in order and flattens them into one array; appendByte adds one-byte chunks,
 * so [A9], [01], [17 70] flatten to A9 01 17 70.
 */
package app.gps;

import java.util.ArrayList;

public class ByteChunkList extends ArrayList<byte[]>
{
	public void appendByte(byte bx)
	{
		add(new byte[]{bx});
	}

	public byte[] toByteArray()
	{
		ArrayList<Byte> ret = new ArrayList<>();

		for (int i = 0; i < size(); i++)
		{
			for (int j = 0; j < get(i).length; j++)
			{
				ret.add(get(i)[j]);
			}
		}

		byte[] ret2 = new byte[ret.size()];

		for (int i = 0; i < ret2.length; i++)
		{
			ret2[i] = ret.get(i);
		}

		return ret2;
	}
}
