/*
 * Builds a hint table for the objects of an ObjectTable that sit in two consecutive runs: the
 * first-page run starting at getFirstPageStart and the main-section run starting at
 * getMainSectionStart. The constructor records the first object number and the entry count of each
 * run, then scans both runs once to find the smallest and largest entry size. writeHints uses that
 * range to choose a bit width and writes every size as its distance from the minimum. mapOffset
 * maps an object number to its place in the joined sequence of first-page entries followed by
 * main-section entries.
 */
package com.dravomex.dynamicpdf.io.linearization;

class HintTableBuilder
{
	private ObjectTable source;

    /**
     * Object number of the first first-page entry; mapOffset treats any number at or above it as
     * belonging to the first-page run.
     */
    private int firstPageOffset = 0;
	private int firstPageObjectCount = 0;
	private int mainSectionOffset = 0;
	private int otherObjectCount = 0;
	/**
	 * These start at the extremes so the first scanned entry sets both.
	 */
	private int minSize = Integer.MAX_VALUE;
	private int maxSize = 0;

	HintTableBuilder( ObjectTable source)
	{
		boolean flag = LinearizationFlags.stateFlag;
		this.source = source;
		this.firstPageOffset = source.getEntry( source.getFirstPageStart()).getNumber();
		this.firstPageObjectCount = source.getFirstPageEnd() - source.getFirstPageStart();
		this.mainSectionOffset = source.getEntry( source.getMainSectionStart()).getNumber();
		this.otherObjectCount = source.getOtherObjectCount();
		// smallest and largest entry size over the first page and the main section
		int index = source.getFirstPageStart();
		int n = 0;
		if ( flag || n < this.firstPageObjectCount )
		{
			do
			{
				if ( this.minSize >  source.getEntry( index).getSize() )
				{
					this.minSize =  source.getEntry( index).getSize();
				}
				if ( this.maxSize <  source.getEntry( index).getSize() )
				{
					this.maxSize =  source.getEntry( index).getSize();
				}
				++index;
			} while ( ++n < this.firstPageObjectCount );
		}
		// The second scan continues the same minimum and maximum over otherObjectCount entries, so
		// the range spans both runs.
		index =  source.getMainSectionStart();
		n = 0;
		if ( flag || n < this.otherObjectCount )
		{
			do
			{
				if ( this.minSize >  source.getEntry( index).getSize() )
				{
					this.minSize =  source.getEntry( index).getSize();
				}
				if ( this.maxSize <  source.getEntry( index).getSize() )
				{
					this.maxSize =  source.getEntry( index).getSize();
				}
				++index;
			} while ( ++n < this.otherObjectCount );
		}
	} 

	int getTotalLength()
	{
        return this.source.getFirstSectionLength() +  source.getOtherObjectCount();
	}
	
	/**
	 * With firstPageOffset 40, mainSectionOffset 1 and 5 first-page objects, 42 maps to 2 and 3
	 * maps to 3 - 1 + 5 = 7, just after the first-page slots.
	 */
	int mapOffset( int offset)
	{
		return offset >= this.firstPageOffset ? offset - this.firstPageOffset : offset - this.mainSectionOffset + this.firstPageObjectCount;
	}

	void writeHints( BitWriter bitWriter)
	{
		boolean flag = LinearizationFlags.stateFlag;
		// Header first, then the packed sizes; a reader must use this same order, ending with the
		// bit width written as a short.
		int bitsPerSize = bitWriter.getBitsRequired( this.minSize, this.maxSize);
		bitWriter.writeInt( this.source.getEntry( this.source.getMainSectionStart()).getNumber() );
		bitWriter.writeInt( this.source.getEntry( this.source.getMainSectionStart()).getPosition() );
		bitWriter.writeInt( this.firstPageObjectCount);
		bitWriter.writeInt( this.firstPageObjectCount +  this.source.getOtherObjectCount());
		bitWriter.writePadding( 2);
		bitWriter.writeInt( this.source.getOtherObjectCount());
		bitWriter.writeShort( bitsPerSize);
		// each entry size is written relative to the smallest one
		int index = this.source.getFirstPageStart();
		int n = 0;
		if ( flag || n < this.firstPageObjectCount )
		{
			do
			{
				// With minSize 100, an entry of size 117 is written as 17 in bitsPerSize bits.
				bitWriter.writeBits( this.source.getEntry( index).getSize() - this.minSize, bitsPerSize);
				++index;
			} while ( ++n < this.firstPageObjectCount );
		}
		index = this.source.getMainSectionStart();
		n = 0;
		if ( flag || n < this.otherObjectCount )
		{
			do
			{
				bitWriter.writeBits( this.source.getEntry( index).getSize() - this.minSize, bitsPerSize);
				++index;
			} while ( ++n < this.otherObjectCount );
		}
		// The packed size list is flushed before the padding writes; each padding is
		// otherObjectCount / 8 long, for example 2 for 20 objects, and each is followed by another
		// flush.
		bitWriter.flushBits();
		bitWriter.writePadding( this.otherObjectCount / 8);
		bitWriter.flushBits();
		bitWriter.writePadding( this.otherObjectCount / 8);
		bitWriter.flushBits();
	}
}
