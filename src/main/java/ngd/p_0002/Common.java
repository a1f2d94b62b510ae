/*
 * Left-pads a non-negative int with zeros to the given length, e.g. (42,5) gives "00042"; longer
 * numbers stay whole, and a negative argument gives null.
 */
package ngd.p_0002;

public class Common {
	
	public static String intToFixedLengthString( int num, int length )
	{
		if( ( num < 0 ) || ( length < 0 ) )
			return null;
		
		String s  = String.valueOf( num );	
		String ret = new String();
		
		for (int i = 0; i < length - s.length(); i++ )
			ret += '0';
		
		for (int i = 0; i < s.length(); i++ )
			ret += s.charAt(i);
		
		return ret;
	}
}
