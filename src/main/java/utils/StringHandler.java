/*
 * Static string helpers for joining, inserting text next to a marker, trimming and filtering
 * characters, splitting at an extension delimiter, stripping tags and bracketed spans, and cutting
 * text between or after markers. Most methods return the input unchanged, or null, when an
 * argument is null or a marker is missing, and do not throw. cleanStrPairStrs does not check for a
 * null text. removeTagsFromString drives the private removeTag over and over, and cleanStrPairStrs
 * makes its cuts with removeFromTo. extractStrToStr hands back its second result through an
 * OutParam.
 */
package utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * 
 * Description : abastract class to help handle string handling
 *
 */
public abstract class StringHandler
{

	/**
	 * join collection items with delimiter
	 */
	public static String join(Collection<?> s, String delimiter)
	{
		// A null collection gives null and an empty one gives an empty string. The first item is
		// written alone and the delimiter goes before each later item, so [a, b, c] with ", "
		// gives "a, b, c". A null item is appended through append(Object) and shows as the text
		// null.
		if (s == null)
			return null;

		StringBuilder buffer = new StringBuilder();
		Iterator<?> iter = s.iterator();
		if (iter.hasNext())
		{
			buffer.append(iter.next());
			while (iter.hasNext())
			{
				buffer.append(delimiter);
				buffer.append(iter.next());
			}
		}
		return buffer.toString();
	}

	/**
	 * join array items with delimiter
	 */
	public static String join(String[] strArray, String strDelimeter)
	{
		if (strArray == null)
			return null;

		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Same layout as the collection overload: {"x", "y"} joined with "|" gives "x|y", and an
		// empty array gives "".
		if (strArray.length > 0)
		{
			sb.append(strArray[i]);
			for (i = 1; i < strArray.length; i++)
			{
				sb.append(strDelimeter);
				sb.append(strArray[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Inserts right after the last match of the marker: ("a.b.c", ".", "X") finds index 3, inserts
	 * at 4 and gives "a.b.Xc". Any null argument or a missing marker returns the input as it was.
	 */
	public static String insertAfterLastStrIntoStr(String i_InputText, String i_StrAfter, String i_StrToInsert)
	{
		String retVal = i_InputText;

		if ((retVal != null) && (i_StrAfter != null) && (i_StrToInsert != null))
		{
			StringBuffer strBuffer = new StringBuffer(retVal);

			int indexOfStrAfter = strBuffer.lastIndexOf(i_StrAfter);

			if (indexOfStrAfter >= 0)
			{
				int indexToInsert = indexOfStrAfter + i_StrAfter.length();

				strBuffer.insert(indexToInsert, i_StrToInsert);
				retVal = strBuffer.toString();
			}
		}

		return retVal;
	}

	/**
	 * Like insertAfterLastStrIntoStr, but it uses the first match: ("a.b.c", ".", "X") finds index
	 * 1, inserts at 2 and gives "a.Xb.c".
	 */
	public static String insertAfterStrIntoStr(String i_InputText, String i_StrAfter, String i_StrToInsert)
	{
		String retVal = i_InputText;

		if ((retVal != null) && (i_StrAfter != null) && (i_StrToInsert != null))
		{
			StringBuffer strBuffer = new StringBuffer(retVal);

			int indexOfStrAfter = strBuffer.indexOf(i_StrAfter);

			if (indexOfStrAfter >= 0)
			{
				int indexToInsert = indexOfStrAfter + i_StrAfter.length();

				strBuffer.insert(indexToInsert, i_StrToInsert);
				retVal = strBuffer.toString();
			}
		}

		return retVal;
	}

	/**
	 * Inserts at the start of the first match, so the marker follows the new text: ("a.b.c", ".",
	 * "X") gives "aX.b.c". An empty marker matches at index 0 and puts the new text in front of
	 * the input.
	 */
	public static String insertBeforeStrIntoStr(String i_InputText, String i_StrBefore, String i_StrToInsert)
	{
		String retVal = i_InputText;

		if ((retVal != null) && (i_StrBefore != null) && (i_StrToInsert != null))
		{
			StringBuffer strBuffer = new StringBuffer(retVal);

			int indexOfStrBefore = strBuffer.indexOf(i_StrBefore);

			if (indexOfStrBefore >= 0)
			{
				int indexToInsert = indexOfStrBefore;

				strBuffer.insert(indexToInsert, i_StrToInsert);
				retVal = strBuffer.toString();
			}
		}

		return retVal;
	}

	public static String trim(String i_InputText)
	{
		//remove leading and trailing white characters from string

		String retVal = i_InputText;
		if (retVal != null)
		{
			retVal = i_InputText.trim();
		}

		return retVal;
	}

	/**
	 * replace non printable characters with '?'
	 */
	public static String removeNonPrintableCharactersFromStr(String i_InputText)
	{
		if (i_InputText != null)
		{
			// \p{C} covers control, format, private-use, unassigned and surrogate characters, and
			// each match becomes one '?', so "a\tb\n" becomes "a?b?".
			return i_InputText.replaceAll("\\p{C}", "?");
		}
		else
		{
			return i_InputText;
		}
	}

	public static String removeWhiteCharactersFromStr(String i_InputText)
	{
		//remove all white character from string

		String retVal = i_InputText;

		if (retVal != null)
		{
			// Copies each non-whitespace char into a buffer as long as the input, and count ends
			// as the kept length: "a b\tc\n" gives "abc". Character.isWhitespace does not count
			// no-break spaces, so those are kept.
			int sz = retVal.length();
			char[] chs = new char[sz];
			int count = 0;
			for (int i = 0; i < sz; i++)
			{
				if (!Character.isWhitespace(i_InputText.charAt(i)))
				{
					chs[count++] = i_InputText.charAt(i);
				}
			}

			retVal = new String(chs, 0, count);

			return retVal;
		}
		else
		{
			return retVal;
		}
	}

	/**
	 * split string at last occurrence of extension delimiter
	 * @return {name, extension} or null if delimiter not found
	 */
	public static String[] removeAndGetExtension(String i_Str, String i_Extension)
	{
		String[] retVal = null;

		if ((i_Str != null) && (i_Extension != null))
		{
			int extensionDelimIndex = i_Str.lastIndexOf(i_Extension);

			if (extensionDelimIndex >= 0)
			{
				String fileName = i_Str.substring(0, extensionDelimIndex);
				String extension = null;

				// The extension starts one character past the start of the match: ("report.xml",
				// ".") gives {"report", "xml"}, and "file." gives {"file", null}.
				if ((extensionDelimIndex + 1) < i_Str.length())
					extension = i_Str.substring(extensionDelimIndex + 1);

				retVal = new String[2];
				retVal[0] = fileName;
				retVal[1] = extension;
			}
		}

		return retVal;
	}

	/**
	 * repeatedly remove opening and closing tags from string
	 */
	public static String removeTagsFromString(String i_StrToRemoveTags)
	{
		String tagOpenStart = "<";
		String tagOpenEnd = ">";
		String tagCloseStart = "</";
		String tagCloseEnd = ">";

		boolean finishedFirst = false;
		boolean finishedSecond = false;
		String recStr;

		String retVal = i_StrToRemoveTags;

		if (retVal != null)
		{

			// Alternates two passes until each stops changing the text: one strips <...> tags, the
			// other </...> tags. "<b>hi</b>" loses "<b>" in the first pass and "</b>" in the
			// second, and the next round changes nothing, giving "hi".
			while ((finishedFirst == false) || (finishedSecond == false))
			{
				if (finishedFirst == false)
				{
					recStr = removeTag(tagOpenStart, tagOpenEnd, retVal);
					// A pass is done once removeTag returns the same text. The other pass keeps
					// running until it is done too.
					if ((recStr == null) || (recStr.equals(retVal) == true))
					{
						finishedFirst = true;
					}
					retVal = recStr;
				}

				if (finishedSecond == false)
				{
					recStr = removeTag(tagCloseStart, tagCloseEnd, retVal);
					if ((recStr == null) || (recStr.equals(retVal) == true))
					{
						finishedSecond = true;
					}
					retVal = recStr;
				}
			}
		}

		return (retVal);
	}

	/**
	 * remove all occurrences of the first tag found between the given start and end strings
	 */
	private static String removeTag(String tagOpenStart, String tagOpenEnd, String workingStr)
	{
		int nextTagOpenStartIndex;
		int nextTagCloseStartIndex;
		String tag;
		String emptyString = "";

		if (workingStr != null)
		{
			nextTagOpenStartIndex = workingStr.indexOf(tagOpenStart);
			if (nextTagOpenStartIndex >= 0)
			{
				// The end marker is the first one in the whole string, not the first one after the
				// start. So when a '>' comes before the first '<', as in "a>b<c>", nothing is
				// removed and the pass ends.
				nextTagCloseStartIndex = workingStr.indexOf(tagOpenEnd);
				if (nextTagCloseStartIndex > nextTagOpenStartIndex)
				{
					tag = workingStr.substring(nextTagOpenStartIndex, nextTagCloseStartIndex + 1);

					// String.replace drops every copy of that exact tag, so "<br>x<br>" becomes
					// "x" in one call.
					workingStr = workingStr.replace(tag, emptyString);
				}
			}
		}

		return (workingStr);
	}

	/**
	 * extract text between two strings (case insensitive search)
	 */
	public static String extractStrBetweenStrs(String i_MainStr, String i_StartingStr, String i_EndingStr)
	{
		String retVal = null;
		if ((i_MainStr != null) && (i_StartingStr != null) && (i_EndingStr != null))
		{
			// Both searches run on lowercased copies, but the result is cut from the original, so
			// its case is kept. ("Name: <B>bob</b>", "<b>", "</B>") finds the start at 6, searches
			// from 9, finds the end at 12 and returns "bob".
			int startingIndex = i_MainStr.toLowerCase().indexOf(i_StartingStr.toLowerCase());

			if (startingIndex >= 0)
			{
				int endingIndex = i_MainStr.toLowerCase().indexOf(i_EndingStr.toLowerCase(),
						startingIndex + i_StartingStr.length());

				// With no end marker after the start, indexOf gives -1 and the result stays null.
				// A found end is never before the start.
				if (endingIndex >= startingIndex)
				{
					retVal = i_MainStr.substring(startingIndex + i_StartingStr.length(), endingIndex);
				}
			}
		}
		return retVal;
	}

	/**
	 * extract text after last occurrence of a string (case insensitive search)
	 */
	public static String extractStrAfterLastStr(String i_MainStr, String i_EndingStr)
	{
		String retVal = i_MainStr;

		if ((retVal != null) && (i_EndingStr != null))
		{
			// Takes the last match, ignoring case, and returns the input unchanged if there is
			// none: ("a/B/c", "b/") finds index 2 and returns "c".
			int endingIndex = retVal.toLowerCase().lastIndexOf(i_EndingStr.toLowerCase());

			if (endingIndex >= 0)
			{
				retVal = retVal.substring(endingIndex + i_EndingStr.length());
			}
		}
		return retVal;
	}

	/**
	 * remove pairs of opening/closing strings and the text between them
	 */
	public static String cleanStrPairStrs(String spanText, String i_OpeningStr, String i_ClosingStr)
	{
		String remainingText = spanText;

		int openParantheseIndex = 0;
		int closingParantheseIndex = 0;

		// Each round either stops, when no opening string is left, or removes at least one
		// character, so the loop ends. A null spanText makes indexOf throw NullPointerException.
		do
		{
			openParantheseIndex = -1;
			closingParantheseIndex = -1;
			openParantheseIndex = remainingText.indexOf(i_OpeningStr);

			if (openParantheseIndex >= 0)
			{
				closingParantheseIndex = remainingText.indexOf(i_ClosingStr, openParantheseIndex);
				if (closingParantheseIndex < 0)
				{
					closingParantheseIndex = remainingText.length() - 1;
				}

				// An opening string at index 0 loses only its first character, then the first
				// character of the next closing match goes, so the enclosed text stays: with "("
				// and ")", "(b)c" becomes "b)c" and then "bc".
				if (openParantheseIndex == 0)
				{
					remainingText = removeFromTo(remainingText, openParantheseIndex, openParantheseIndex);
					closingParantheseIndex = remainingText.indexOf(i_ClosingStr);
					if (closingParantheseIndex < 0)
					{
						closingParantheseIndex = remainingText.length() - 1;
					}
					remainingText = removeFromTo(remainingText, closingParantheseIndex, closingParantheseIndex);
				}
				else
				{
					// Anywhere else, the span from the opening match to the first character of the
					// closing match is cut as a whole: "a(b)c" becomes "ac". With no closing match
					// the span runs to the end, so "a(bc" becomes "a".
					if (closingParantheseIndex >= 0)
					{
						remainingText = removeFromTo(remainingText, openParantheseIndex, closingParantheseIndex);
					}
				}
			}
		}
		while ((openParantheseIndex >= 0) || (closingParantheseIndex >= 0));

		return remainingText;
	}

	/**
	 * remove characters from indexStart to indexEnd (inclusive)
	 */
	public static String removeFromTo(String i_Str, int indexStart, int indexEnd)
	{
		String retVal = i_Str;

		// Both ends are inclusive: ("abcdef", 1, 3) gives "a" + "ef" = "aef". A null string, or an
		// index that is negative or not below the length, returns the input unchanged.
		if ((i_Str != null) && (indexStart >= 0) && (indexEnd >= 0) && (indexStart < i_Str.length())
				&& (indexEnd < i_Str.length()))
		{
			String before = i_Str.substring(0, indexStart);
			String after = i_Str.substring(indexEnd + 1, i_Str.length());

			retVal = before + after;
		}

		return retVal;
	}

	/**
	 * return text up to the ending string; the rest is stored in o_i_MainStrWithoutStart
	 */
	public static String extractStrToStr(String i_MainStr, String i_EndingStr, OutParam<String> o_i_MainStrWithoutStart)
	{
		String retVal = null;

		// A null holder is replaced by a local one, so the head is still returned but the caller
		// never sees the remainder.
		if (o_i_MainStrWithoutStart == null)
			o_i_MainStrWithoutStart = new OutParam<String>();

		// If the text or the marker is null, null is returned and the caller's holder is left as
		// it was.
		if ((i_MainStr != null) && (i_EndingStr != null) && (o_i_MainStrWithoutStart != null))
		{
			int separatorIndex;

			o_i_MainStrWithoutStart.parameter = i_MainStr;

			separatorIndex = i_MainStr.indexOf(i_EndingStr);

			// Splits at the first match and drops the marker: ("k=v;rest", ";") returns "k=v" and
			// stores "rest".
			if (separatorIndex >= 0)
			{
				retVal = i_MainStr.substring(0, separatorIndex);
				o_i_MainStrWithoutStart.parameter = i_MainStr.substring(separatorIndex + i_EndingStr.length());
			}
			else
			{
				// With no marker the whole text is the head and the remainder is empty, so feeding
				// the remainder back in ends at an empty string.
				retVal = i_MainStr;
				o_i_MainStrWithoutStart.parameter = "";
			}
		}

		return retVal;
	}

}
