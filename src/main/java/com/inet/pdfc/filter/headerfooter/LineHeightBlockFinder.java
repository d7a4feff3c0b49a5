package com.inet.pdfc.filter.headerfooter;

import com.inet.pdfc.PDFCCore;
import com.inet.pdfc.generator.continuous.structure.StructureElement;
import com.inet.pdfc.generator.model.text.TextModuleUtils;
import com.inet.pdfc.generator.model.text.TextStyle;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.PagedElement;
import com.inet.pdfc.util.ElementSorter;
import com.inet.pdfc.util.FrequencyOfOccurrence;
import com.inet.pdfc.util.LocationUtils;
import com.inet.pdfc.util.RattleSort;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Find vertical ranges of at least two lines that always have a constant line height.
 */
public class LineHeightBlockFinder {

	/**
	 * This class identifies the current fonts with font name and font size.
	 */
	private static class FontKey {
		private String fontName;
		private float fontSize;

		/**
		 * Create a new instance and copy font name and point size from the style.
		 * 
		 * @param style the text style
		 */
		public FontKey(TextStyle style) {
			fontName = style.getFont().getFontName();
			fontSize = style.getFontSize();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof FontKey)) {
				return false;
			}
			FontKey other = (FontKey)obj;
			// Font sizes that differ by less than 0.01 count as the same size.
			if (!(Math.abs(fontSize - other.fontSize) < 0.01)) {
				return false;
			}
			return fontName.equals(other.fontName);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int hashCode() {
			// Only the name is hashed, because sizes that equals takes as the same can differ.
			return fontName.hashCode();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			return fontName + ", " + fontSize + "pt";
		}
	}

	/**
	 * This class holds elements that are in a line and can make a line by adding new elements if
	 * they are near the end point.
	 */
	private static class TextLineGroup {
		private List<WordElement> words = new ArrayList<>();
		private TextStyle style = null;
		private Rectangle2D cachedBounds = null;


		/**
		 * Create a new instance and add the first element.
		 * 
		 * @param element
		 *            first element
		 */
		public TextLineGroup(WordElement element) {
			words.add(element);
			// The style of the first word sets the join distance and the text height for the whole
			// group.
			style = element.getStyle();
		}

		/**
		 * Add the element to the end of the group.
		 * 
		 * @param element the element to add
		 */
		public void add(WordElement element) {
			words.add(element);
			// Adding a word changes the joined bounds, so the cache must be reset.
			cachedBounds = null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String toString() {
			return words.stream().map(PagedElement::getLabel).collect(Collectors.joining(", "));
		}

		public Rectangle2D getBounds() {
			if (cachedBounds == null) {
				cachedBounds = LocationUtils.getJoinedBounds(words);
			}
			return cachedBounds;
		}

		/**
		 * Check if the new element can be joined with the already added items.
		 * 
		 * @param element
		 *            the element to add
		 * @return true if the element is near the end of the group
		 */
		public boolean canJoin(WordElement element) {
			WordElement lastElement = words.get(words.size() - 1);
			// A word joins if it starts within three scaled whitespace widths of the last word's
			// end. With a whitespace width of 2.5 that is 7.5.
			return TextModuleUtils.canJoinOnOneWord(style.getWsWidthScaled() * 3, lastElement.getEndPoint(),
					element.getStartPoint());
		}

		/**
		 * Check if the x interval of the two elements overlap.
		 * 
		 * @param other
		 *            the other element
		 * @return true if they overlap.
		 */
		public boolean overlapsHorizontally(TextLineGroup other) {
			Rectangle2D bounds1 = getBounds();
			Rectangle2D bounds2 = other.getBounds();
			double minX1 = bounds1.getMinX();
			double maxX1 = bounds1.getMaxX();
			double minX2 = bounds2.getMinX();
			double maxX2 = bounds2.getMaxX();
			// The comparison is strict, so intervals that only touch, like 0 to 10 and 10 to 20,
			// do not overlap.
			return maxX2 > minX1 && minX2 < maxX1;
		}

		/**
		 * Check that the y of the other line is less than six text heights below the y of this line.
		 * 
		 * @param other
		 *            the other block
		 */
		public boolean isBelowLine(TextLineGroup other) {
			Rectangle2D bounds1 = getBounds();
			Rectangle2D bounds2 = other.getBounds();
			// Only top edges are compared, using the text height of this group's style. A height
			// of 10 accepts tops less than 60 further down.
			return bounds2.getY() < bounds1.getY() + style.getTextHeight() * 6;
		}
	}

	/**
	 * This map persists across calls, so line heights learned on earlier pages are used for later
	 * ones.
	 */
	private Map<FontKey, Double> lineHeights = new HashMap<>();


    /**
     * Find all blocks in the given list of elements that are a self repeating block with line like y2 to y1 distances
     * (multiples of the stored line height).
     *
     * @param elements the elements to scan
     * @return a list of rectangles where the the blocks are found.
     */
     public List<Rectangle2D> findRepeatedBlocks(List<DrawableElement> elements) {

		List<Rectangle2D> result = new ArrayList<>();
		// 1. group the elements by font to find lines with consistent line height.
		Map<FontKey, List<WordElement>> groupMap = new HashMap<>();
		groupByFont(elements, groupMap);
       for( Map.Entry<FontKey, List<WordElement>> group:groupMap.entrySet() ) {
           // 1. group the words that can be joined in one line.
           List<TextLineGroup> lineElements = buildLines(group.getValue());

			// 2. find all distances between text lines in the current list.
			double lineHeight = computeLineHeight( lineElements );

			// 3. get the line distance for the current font size and name.
            if( lineHeight > 0 ) {
                FontKey key = group.getKey();
				Double storedHeight = this.lineHeights.get(key);
				if (storedHeight != null) {
					// later update, so do a accuracy test
					if (Math.abs(storedHeight - lineHeight) > 0.05) {
                        if( PDFCCore.LOGGER_COMPARE.isDebug() ) {
                            PDFCCore.LOGGER_COMPARE.debug("Inconsistent line height detected for font '" + key.fontName + "': " + storedHeight + " -> " + lineHeight);
							}
						// mismatch, use current one only, currently only logged.
					} else {
						// average with the stored height
						lineHeight = (storedHeight + lineHeight) / 2;
					}
				}
                this.lineHeights.put(key, lineHeight);
			}

			// 4. now scan the text for line blocks with matching line height.
			Double storedHeight = this.lineHeights.get(group.getKey());
			// A stored height from an earlier call is enough here, but the group itself needs at
			// least three lines.
			if (storedHeight == null || lineElements.size() <= 2) {
				// no height information or not enough elements to build a block of multiple elements
				continue;
			}

			LinkedList<TextLineGroup> remainingLines = new LinkedList<>(lineElements);
			while (remainingLines.size() > 2) {
				ListIterator<TextLineGroup> iterator = remainingLines.listIterator();
				// The first remaining line starts a block and is removed, so every pass makes the
				// list shorter.
				TextLineGroup firstElement = iterator.next();
				iterator.remove();
				Rectangle2D elementBounds = firstElement.getBounds().getBounds2D();

				double lastMaxY = elementBounds.getMaxY();
				int lastStep = 0;
                if( iterator.nextIndex() == remainingLines.size() ) {
                    break; // no more elements to be searched
				}
                // join the following lines whose distance is a multiple of the line height
                while( iterator.hasNext() ) {
					TextLineGroup element = iterator.next();
					Rectangle2D rect = element.getBounds();
                    // The ratio is always measured from the first line's bottom. With height 12,
                    // bottoms at 100 and 124 give 2.0.
                    double ratio = (rect.getMaxY() - lastMaxY) / storedHeight;
                    // Stop once the gap exceeds the farthest accepted step by more than a line,
                    // e.g. lastStep 2 and ratio 3.2.
                    if( ratio > (lastStep + 1) + 0.05 ) {
                        break;
					}
                    // Only distances within 0.05 of a whole number of line heights are joined.
                    // Other lines stay in the list for later passes.
                    if( Math.abs( ratio - (int)Math.round( ratio ) ) < 0.05 ) {
                        // accept
                        lastStep = Math.max( lastStep, (int)Math.round( ratio ) );
						Rectangle2D.union(elementBounds, rect, elementBounds);
						iterator.remove();
					}
				}
                // last line or a margin was found in this iteration
				// process end of element list.
                if( lastStep >= 2 ) {
					result.add(elementBounds);
                }
			}
		}
		return result;
	}

	/**
	 * Group all words by their font. Recurses into structure elements to get all words.
	 * 
	 * @param elements
	 *            list to scan for words
	 * @param result
	 *            collected words per font, should be an empty map at invocation.
	 */
	private void groupByFont(List<DrawableElement> elements, Map<FontKey, List<WordElement>> result) {
		// Words nested in structure elements are collected through recursion into their children.
		for (PagedElement element : elements) {
			if (element instanceof StructureElement) {
				groupByFont(((StructureElement)element).getChildren(), result);
			}

			if (!(element instanceof WordElement word)) {
				continue;
			}

			FontKey key = new FontKey(word.getStyle());
			List<WordElement> list = result.get(key);
			if (list == null) {
				list = new ArrayList<>();
				result.put(key, list);
			}
			list.add(word);
		}
	}

	/**
	 * Find the line height of the current list of made lines.
	 * 
	 * @param lines
	 *            a list of lines
	 * @return the most frequent line distance or -1 if it is not found at least three times
	 */
	private double computeLineHeight(List<TextLineGroup> lines) {

		List<Double> lineDistances = new ArrayList<>();
		List<TextLineGroup> lineElements = new LinkedList<>(lines);
		// Each pass starts at the first remaining line and follows lines below it. Every pass
		// removes at least its start line, so the loop ends.
		while (!lineElements.isEmpty()) {
			TextLineGroup line = null;
			Iterator<TextLineGroup> iterator = lineElements.iterator();
			while (iterator.hasNext()) {
				TextLineGroup nextLine = iterator.next();
                if( line != null ) {
					if (line.isBelowLine(nextLine)) {
						if (line.overlapsHorizontally(nextLine)) {
							// found a new line that is below this one.
							double yDist = nextLine.getBounds().getY() - line.getBounds().getY();
							// Only downward distances are counted, but lines at the same height
							// are still removed from the list.
							if (yDist > 0) {
								lineDistances.add(yDist);
							}
							iterator.remove();
						} else {
							// the line does not overlap horizontally with the current line
							continue;
						}
                    } else {
						// next line found but this one is not below the current line (probably a column wrap)
						break;
					}
                } else {
					// first remaining line starts a new run
					iterator.remove();
				}
				// The run advances only to a line it accepted, so distances are taken between
				// consecutive lines of a run. Lines skipped for lack of horizontal overlap stay
				// for a later pass.
				line = nextLine;
			}
		}

		if (lineDistances.size() < 3) {
			return -1; // heuristic of avoiding single appearance and block that are only two lines high
		}

		List<FrequencyOfOccurrence<Double>> sorted = new RattleSort<Double>(x -> x.doubleValue()).sort(lineDistances, 1);
        // Groups are sorted by count in descending order, so index 0 holds the most frequent
        // distance.
        Collections.sort( sorted, (f1, f2) -> f2.getCount() - f1.getCount() );
		FrequencyOfOccurrence<Double> foc = sorted.get(0);
		return foc.getCount() < 3
				// heuristic, less than three blocks with this minimum height are ignored
				? -1
				: foc.doubleValue();
	}

	/**
	 * Create a list of element groups with the elements that are joined to a text line.
	 * 
	 * @param elements
	 *            list of word elements that builds lines.
	 * @return list of groups.
	 */
	private List<TextLineGroup> buildLines(List<WordElement> elements) {
		// canJoin only looks at the last word of the current group, so the words must arrive in
		// sorted order.
		ElementSorter.alignAndSort(elements, 0.01, true, false, true);

		List<TextLineGroup> groups = new ArrayList<>();
		TextLineGroup current = null;
		for (WordElement element : elements) {
			if (current == null) {
				current = new TextLineGroup(element);
				groups.add(current);
			} else if (current.canJoin(element)) {
				current.add(element);
			} else {
				current = new TextLineGroup(element);
				groups.add(current);
			}
		}

		return groups;
	}
}
