// Stand-in for the host's API: a group of differences found by the comparison.
package com.inet.pdfc.generator.model;

/**
 * A group of differences; the filter only receives the list.
 */
public class CompareDiffGroup
{
}
