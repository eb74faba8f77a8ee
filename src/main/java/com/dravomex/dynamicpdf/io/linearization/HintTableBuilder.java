package com.dravomex.dynamicpdf.io.linearization;

class HintTableBuilder
{
	private ObjectTable source;

    private int firstPageOffset = 0;
	private int firstPageObjectCount = 0;
	private int mainSectionOffset = 0;
	private int otherObjectCount = 0;
	private int minOffset = Integer.MAX_VALUE;
	private int maxOffset = 0;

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
				if ( this.minOffset >  source.getEntry( index).getSize() )
				{
					this.minOffset =  source.getEntry( index).getSize();
				}
				if ( this.maxOffset <  source.getEntry( index).getSize() )
				{
					this.maxOffset =  source.getEntry( index).getSize();
				}
				++index;
			} while ( ++n < this.firstPageObjectCount );
		}
		index =  source.getMainSectionStart();
		n = 0;
		if ( flag || n < this.otherObjectCount )
		{
			do
			{
				if ( this.minOffset >  source.getEntry( index).getSize() )
				{
					this.minOffset =  source.getEntry( index).getSize();
				}
				if ( this.maxOffset <  source.getEntry( index).getSize() )
				{
					this.maxOffset =  source.getEntry( index).getSize();
				}
				++index;
			} while ( ++n < this.otherObjectCount );
		}
	} 

	int getTotalLength()
	{
        return this.source.getFirstSectionLength() +  source.getOtherObjectCount();
	}
	
	int mapOffset( int offset)
	{
		return offset >= this.firstPageOffset ? offset - this.firstPageOffset : offset - this.mainSectionOffset + this.firstPageObjectCount;
	}

	void writeHints( BitWriter byteWriter)
	{
		boolean flag = LinearizationFlags.stateFlag;
		int bitOffsetRequired = byteWriter.getBitsRequired( this.minOffset, this.maxOffset);
		byteWriter.writeInt( this.source.getEntry( this.source.getMainSectionStart()).getNumber() );
		byteWriter.writeInt( this.source.getEntry( this.source.getMainSectionStart()).getPosition() );
		byteWriter.writeInt( this.firstPageObjectCount);
		byteWriter.writeInt( this.firstPageObjectCount +  this.source.getOtherObjectCount());
		byteWriter.writePadding( 2);
		byteWriter.writeInt( this.source.getOtherObjectCount());
		byteWriter.writeShort( bitOffsetRequired);
		// each entry size is written relative to the smallest one
		int index = this.source.getFirstPageStart();
		int n = 0;
		if ( flag || n < this.firstPageObjectCount )
		{
			do
			{
				byteWriter.writeBits( this.source.getEntry( index).getSize() - this.minOffset, bitOffsetRequired);
				++index;
			} while ( ++n < this.firstPageObjectCount );
		}
		index = this.source.getMainSectionStart();
		n = 0;
		if ( flag || n < this.otherObjectCount )
		{
			do
			{
				byteWriter.writeBits( this.source.getEntry( index).getSize() - this.minOffset, bitOffsetRequired);
				++index;
			} while ( ++n < this.otherObjectCount );
		}
		byteWriter.flushBits();
		byteWriter.writePadding( this.otherObjectCount / 8);
		byteWriter.flushBits();
		byteWriter.writePadding( this.otherObjectCount / 8);
		byteWriter.flushBits();
	}
}
