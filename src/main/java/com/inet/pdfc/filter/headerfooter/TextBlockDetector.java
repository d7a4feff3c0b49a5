package com.inet.pdfc.filter.headerfooter;

import com.inet.pdfc.generator.continuous.structure.StructureElement;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementType;
import com.inet.pdfc.util.ElementSearch;
import com.inet.pdfc.util.ElementSorter;
import com.inet.pdfc.util.ElementUtils;
import com.inet.pdfc.util.LocationUtils;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Find small blocks with text that is indented in the first line.
 */
public class TextBlockDetector {

	/**
	 * Scan the given list of page elements and return all text block that have an indented first text line.
	 *
	 * @param pageElements the elements of the page
	 * @return list of all found text block areas. The joined bounding box of the block text lines
	 */
	public List<Rectangle2D> findTextBlocks(List<DrawableElement> pageElements) {
		List<Rectangle2D> result = new ArrayList<>();

		// group the words of the page into text lines
		List<StructureElement> textLines = new ArrayList<>();
		groupIntoTextLines(pageElements, textLines);
		// Below two lines no block is possible. This also gives markIndentedLines the two lines it
		// reads unchecked.
		if (textLines.size() < 2) {
			return result;
		}

		ElementSearch<DrawableElement> lineIndex = new ElementSearch<>(LocationUtils.getJoinedBounds(textLines));
		// With tolerance 0, only lines whose bounds really intersect the search area are returned.
		lineIndex.setSearchAreaTolerance(0);
		lineIndex.addAll(textLines);

		Set<DrawableElement> globalContinueLines = new HashSet<>(); // lines that can not start a block. These are skipped in search
		markIndentedLines(textLines, globalContinueLines);

		DrawableElement lastLine = textLines.get(textLines.size() - 1);
		// The last line cannot start a block, but it can still be appended to one.
		globalContinueLines.add(lastLine); // last line can not have further lines
		for (DrawableElement startLine : textLines) {
		    if( globalContinueLines.contains( startLine ) ) {
		        // line is already part of a block or can not start one
		        continue;
		    }

			Rectangle2D lineBounds = startLine.getBounds();
			Rectangle2D joinedEnclosure = lineBounds;
			double leftBorder = Math.min(startLine.getX(), joinedEnclosure.getX());
			double rightBorder = Math.min(lineBounds.getMaxX(), joinedEnclosure.getMaxX());
			// The search area starts at the top of the current line and reaches 4.5 line heights
			// down. A line 10 high at y 100 searches y 100 to 145.
			Rectangle2D searchArea = new Rectangle2D.Double(leftBorder, lineBounds.getMinY(), rightBorder - leftBorder, lineBounds.getHeight() * 4.5);
			// The loop below takes the first unused candidate, so the order of this list decides
			// which line is appended next.
			List<DrawableElement> lineCandidates = lineIndex.getElementsInAreaAsList(searchArea, true);

			// -1 means no line distance has been measured yet. The first accepted line sets it.
			double lastLineSpan = -1;
			List<DrawableElement> blockLines = new ArrayList<>();
			blockLines.add(startLine);
			while( true ) {
                if( lineCandidates.isEmpty() ) {
                    break;
                }
				// take the first candidate that is not yet used
				DrawableElement bestMatch = null;
				for (DrawableElement candidate : lineCandidates) {
                    if( blockLines.contains( candidate ) || globalContinueLines.contains( candidate ) ) {
                        // the line is already in the block or marked
                        continue;
					}
					bestMatch = candidate;
					break;
                }
				if( bestMatch == null ) {
					break;
				}
				// A candidate that starts above the current line overlaps it from above. It is
				// marked so it cannot start a block, and the block ends here.
				if (bestMatch.getBounds().getMinY() < searchArea.getMinY()) {
					// candidate is't full top line so the blocks end near here
					globalContinueLines.add(bestMatch);
					break;
				}

				// The line distance is measured between bottom edges, e.g. bottoms at 110 and 122
				// give 12.
				double span = bestMatch.getBounds().getMaxY() - lineBounds.getMaxY();
				if (lastLineSpan < 0) {
					lastLineSpan = span;
				} else {
					// The allowed deviation is 20% of the candidate height. With height 10, spans
					// 12 and 13.5 differ by 1.5 and are still accepted.
					double margin = bestMatch.getBounds().getHeight() * 0.2;
					// check line distance, must be equal to ones before.
					if (Math.abs(span - lastLineSpan) > margin) {
						break;
					}

					// The last page line is only appended if its left edge lies within that margin
					// of the block's left edge.
					if (bestMatch == lastLine && Math.abs(bestMatch.getBounds().getMinX() - joinedEnclosure.getMinX()) > margin) {
						// do not accept the last line until it is really indented.
						break;
					}

					// A running mean that weights recent lines more, e.g. 12 and 13 give 12.5.
					lastLineSpan = (lastLineSpan + span) / 2;
				}
				blockLines.add(bestMatch);
				lineBounds = bestMatch.getBounds();
				joinedEnclosure = LocationUtils.union(joinedEnclosure, lineBounds);
		        leftBorder = Math.min(startLine.getX(), joinedEnclosure.getX());
		        rightBorder = Math.min(lineBounds.getMaxX(), joinedEnclosure.getMaxX());
				searchArea = new Rectangle2D.Double(leftBorder, lineBounds.getMinY(), rightBorder - leftBorder, lineBounds.getHeight() * 4.5);
				lineCandidates = lineIndex.getElementsInAreaAsList(searchArea, true);
			}
			if (blockLines.size() > 4) {
				// a block needs more than 4 lines
				result.add(joinedEnclosure);
				// Lines of a found block cannot start another block.
				globalContinueLines.addAll(blockLines);
			}
	    }
	    return result;
	}

    /**
     *
     * This method marks the leading lines of a text whose first line is indented against the second line.
	 * These are added to the continue lines.
     *
     * @param lines The text lines in the right order.
     * @param globalContinueLines All marked lines are added to this.
     */
	private void markIndentedLines(List<StructureElement> lines, Set<DrawableElement> globalContinueLines) {
		Iterator<StructureElement> iterator = lines.iterator();

		StructureElement firstLine = iterator.next();
		// The tolerance for "indented" is 20% of the first line's height.
		double noise = firstLine.getBounds().getHeight() * 0.2;
		StructureElement secondLine = null;
		while (iterator.hasNext()) {
			StructureElement subLine = iterator.next();
			// The second line is the first one whose bottom lies more than 0.01 below the first
			// line's bottom. Lines sharing that bottom count as part of the first line.
			if (subLine.getBounds().getMaxY() > firstLine.getBounds().getMaxY() + 0.01) {
                // we have found the first non attached line
				secondLine = subLine;
				break;
			}
		}
		if (secondLine == null) {
			// single line so, we cannot detect a top
			return;
		}

		// If the left edges differ by more than noise, every line before secondLine is marked and
		// none of them can start a block.
		if (Math.abs(firstLine.getBounds().getMinX() - secondLine.getBounds().getMinX()) > noise) {
			// hanging top, put them to the top
			for (StructureElement hangingTopLine : lines) {
				if (hangingTopLine == secondLine) {
                    break;
				}
				globalContinueLines.add(hangingTopLine);
			}
			return;
		}
        // firstLine not a hanging top
		return;
    }

    /**
     * Groups the words of the page into text lines with the same y.
     *
     * @param pageElements list of elements to group.
     * @param textLines receives the text lines.
     */
    private void groupIntoTextLines(List<DrawableElement> pageElements, List<StructureElement> textLines)  {
        List<WordElement> words = ElementUtils.getAllText( pageElements );
        // Sorting must come first, because the loop closes a line whenever y changes and words of
        // one line are only adjacent in sorted order.
        ElementSorter.alignAndSort(words, 0.01, true, false, true);

        double lastSortY = -1;
        List<DrawableElement> lineElements = new ArrayList<>();
        for( WordElement w:words ) {
            // The y values are compared exactly, so words end up in one line only if they have the
            // same y after the sort.
            if( w.getY() != lastSortY && lineElements.size() > 0 ) {
                textLines.add(new StructureElement(ElementType.TextLine,
                        LocationUtils.getJoinedBounds( lineElements ), lineElements, w.getPageIndex(),
                        lineElements.get( 0 ).getElementID().getDescendant()));
                lineElements = new ArrayList<>();
            }
            lastSortY = w.getY();
            lineElements.add( w );
        }
        // The loop only closes a line when the next one begins, so the last line is closed here.
        if( lineElements.size() > 0 ) {
            textLines.add(new StructureElement(ElementType.TextLine,
                    LocationUtils.getJoinedBounds( lineElements ), lineElements,
                    lineElements.get( 0 ).getPageIndex(), lineElements.get( 0 ).getElementID().getDescendant()));
        }
    }

}
