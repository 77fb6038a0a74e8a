/*
 * Collects text in a CharBuffer and records separately where line breaks may go, each with a
 * style. The CharSequence methods delegate to the buffer. reset empties the text and zeroes the
 * break count but keeps the entry objects, so addLineBreak can overwrite them instead of
 * allocating new ones.
 */
package ln.base_data;

import java.util.ArrayList;
import java.util.List;

import ln.base_data.text.CharBuffer;

public class LineBreakableTextBuffer implements CharSequence {
	public enum LineBreakStyle{
		REMOVE,
		HYPHEN,
		RENDER
	}
	
	public LineBreakableTextBuffer(){
		lineBreakCount = 0;
		lineBreaks = new ArrayList<>();
	}
	
	/**
	 * The lineBreaks list keeps its old entries here; only lineBreakCount marks how many of them
	 * are valid.
	 */
	public void reset() { buffer.clear(); lineBreakCount = 0; }
	
	// CharSequence ************************************************************
	public void append(char s) { buffer.append(s); }
	public void append(CharSequence s) { buffer.append(s); }
	
	@Override public int length() { return buffer.length();	}
	@Override public char charAt(int index) { return buffer.charAt(index); }
	@Override public CharSequence subSequence(int start, int end) { return buffer.subSequence(start, end); }
	
	// line breaks  ************************************************************
	public void addLineBreak(int index, LineBreakStyle lineBreakStyle){
		// Once the count exceeds the number of stored entries a new entry is added. For example,
		// after three breaks and a reset, the first three addLineBreak calls reuse entries and the
		// fourth appends.
		lineBreakCount += 1;
		if(lineBreakCount > lineBreaks.size()){
			lineBreaks.add(new LineBreakEntry(index, lineBreakStyle));
		} else {
			// reuse the entry left over from before the last reset
			lineBreaks.get(lineBreakCount - 1).position = index;
			lineBreaks.get(lineBreakCount - 1).style = lineBreakStyle;
		}
	}
	
	public int  getLineBreakCount() { return this.lineBreakCount; }
	
	/**
	 * The index must be below getLineBreakCount, because entries beyond it can still hold
	 * positions from before the last reset.
	 */
	public int  getLineBreakPosition(int index) { return lineBreaks.get(index).position; }
	
	public LineBreakStyle getLineBreakStyle(int index) { return lineBreaks.get(index).style; }
	
	// member *******************************************************************************************************
	private final CharBuffer buffer = new CharBuffer();
	/**
	 * Counts the valid entries in lineBreaks and never exceeds lineBreaks.size().
	 */
	private int lineBreakCount = 0;
	private final List<LineBreakEntry> lineBreaks;
	
	private static class LineBreakEntry {
		private LineBreakEntry(int index, LineBreakStyle lineBreakStyle){
			this.position = index; this.style = lineBreakStyle;
		}
		private int position;
		private LineBreakStyle style;
	}

	

}
