/*
 * Wraps another stream so that at most limit bytes can be read or skipped through it, counting
 * consumed bytes in bytesRead. Every read, skip and available call is clamped to limit minus
 * bytesRead, and once that reaches zero the reads return -1 as end of stream. Close, mark and
 * reset go to the source, and mark and reset also save and restore the count so the limit stays
 * matched to the source position.
 */
package com.lanrobex.sdk.word.demo;

import java.io.IOException;
import java.io.InputStream;

public class BoundedInputStream extends InputStream
{
	private InputStream source;
	private long bytesRead = 0;
	private long markedPosition = 0;
	private long limit;
	
	public BoundedInputStream(InputStream source, long limit)
	{
		this.source = source;
		this.limit = limit;
	}
	
	@Override
	public int available() throws IOException
	{
        int available = this.source.available();
        int remaining = this.remaining();

        if (available > remaining)
        {
            available = remaining;
        }
        
        return available;
    }

	@Override
    public void close() throws IOException
    {
        this.source.close();
    }
    
	@Override
	public void mark(int readlimit)
	{
		this.source.mark(readlimit);
		// Saving the count lets reset roll bytesRead back, so bytes read again after a reset are
		// not counted twice against the limit.
		this.markedPosition = this.bytesRead;
	}
	
	@Override
	public boolean markSupported()
	{
		return this.source.markSupported();
	}
	
	@Override
    public int read() throws IOException
    {
        int value = -1;
        
        if (this.bytesRead < this.limit)
        {
            value = this.source.read();
            
            if (value >= 0)
            {
            	this.bytesRead++;
            }
        }
        
        return value;
    }
	
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
        int count = -1;
        
        int remaining = this.remaining();
        
        // With nothing left, -1 is returned without calling the source; for example, limit 10,
        // bytesRead 8 and length 5 ask the source for at most 2 bytes.
        if (remaining > 0)
        {
            if (length > remaining)
            {
               length = remaining;
            }
            count = this.source.read(buffer, offset, length);
            // Only positive counts are added, so the source's -1 at its end never lowers
            // bytesRead.
            if (count > 0)
            {
        		this.bytesRead += count;
            }
        }
        
        return count;
    }
	
	@Override
	public int read(byte[] buffer) throws IOException
	{
		return this.read(buffer, 0, buffer.length);
	}
	
	protected int remaining()
	{
		long result = this.limit - this.bytesRead;
        // The long difference can exceed int; for example, limit 3,000,000,000 with nothing read
        // returns Integer.MAX_VALUE.
        return ((result > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int)result);
    }
	
	@Override
	public void reset() throws IOException
	{
		this.source.reset();
		this.bytesRead = this.markedPosition;
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		long remaining = this.limit - this.bytesRead;
        if (n > remaining)
        {
            n = remaining;
        }
        long result = this.source.skip(n);
        if (result > 0)
        {
        	this.bytesRead += result;
        }
        
        return result;
	}
}
