/*
 * Tests three decoders against data produced by encoders built here. lzw is a small LZW encoder
 * that writes either the TIFF variant, with codes packed most significant bit first and widths
 * growing one code early, or the GIF variant, packed least significant bit first. put appends one
 * code to the shared bit buffer. The flate test builds PNG-filtered rows of packed palette
 * indices, deflates them, and checks that FlatePredictorDecoder restores each sample and maps it
 * through a table.
 */
package com.dravomex.dynamicpdf.io.compression;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.zip.Deflater;
import org.junit.Test;

/** Each decoder on data made by the matching encoder. */
public class DecodersTest
{
	/** LZW encoder: TIFF form (msb, early change) or GIF form (lsb). */
	static byte[] lzw(byte[] data, int minBits, boolean tiff)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The clear code is 2^minBits and end-of-information is clear + 1. With minBits 8, codes
		// therefore start 9 bits wide, with 258 as the first free code.
		int clear = 1 << minBits, early = tiff ? 1 : 0;
		long[] acc = new long[2]; // bit buffer, bit count
		int[] st = { minBits + 1, clear + 2 }; // width, next code
		HashMap<Integer, Integer> dict = new HashMap<>();
		put(out, acc, clear, st[0], tiff);
		int prefix = -1;
		for (byte d : data)
		{
			int b = d & 0xff;
			// The first byte only starts the prefix, and nothing is emitted until a string grows
			// past what the dictionary holds.
			if (prefix < 0) { prefix = b; continue; }
			Integer c = dict.get(prefix << 8 | b);
			if (c != null) { prefix = c; continue; }
			put(out, acc, prefix, st[0], tiff);
			// A new entry is keyed by prefix << 8 | b. Codes stay under 4096, so the key fits in
			// an int.
			dict.put(prefix << 8 | b, st[1]++);
			// The TIFF form widens once the next free code reaches 2^width (512 at 9 bits), while
			// the GIF form widens only once it passes that value. Width never goes above 12 bits.
			if (st[1] > (1 << st[0]) - early && st[0] < 12) st[0]++;
			// When the next code reaches 4093, the encoder writes a clear code at the current
			// width, then resets the dictionary, the width and the next code.
			if (st[1] == 4093) { put(out, acc, clear, st[0], tiff); dict.clear(); st[0] = minBits + 1; st[1] = clear + 2; }
			prefix = b;
		}
		put(out, acc, prefix, st[0], tiff);
		// The final prefix also advances the code count, so the end-of-information code goes out
		// at whatever width that step leaves.
		if (++st[1] > (1 << st[0]) - early && st[0] < 12) st[0]++;
		put(out, acc, clear + 1, st[0], tiff);
		// Leftover bits are flushed. In MSB form they are shifted to the top of the last byte, and
		// in LSB form they already sit at the bottom.
		if (acc[1] > 0) out.write((int) (tiff ? acc[0] << (8 - acc[1]) : acc[0]));
		return out.toByteArray();
	}

	static void put(ByteArrayOutputStream out, long[] acc, int code, int bits, boolean msb)
	{
		// MSB form shifts the buffer left and appends the code, while LSB form places the code
		// above the acc[1] bits already held.
		acc[0] = msb ? acc[0] << bits | code : acc[0] | (long) code << acc[1];
		for (acc[1] += bits; acc[1] >= 8; acc[1] -= 8)
		{
			// Each whole byte is written out: the top eight held bits in MSB form, or the low byte
			// in LSB form, which is then shifted away.
			out.write((int) (msb ? acc[0] >> (acc[1] - 8) : acc[0]));
			if (!msb) acc[0] >>= 8;
		}
	}

	static byte[] sample(int n, int alphabet)
	{
		byte[] b = new byte[n];
		Random r = new Random(n);
		// Each block of 700 bytes starts with 40 copies of the highest symbol, and the rest are
		// random symbols from the alphabet.
		for (int i = 0; i < n; i++) b[i] = (byte) (i % 700 < 40 ? alphabet - 1 : r.nextInt(alphabet)); // runs give KwKwK codes
		return b;
	}

	@Test
	public void lzwDecoderReturnsTiffLzwInput()
	{
		for (int n : new int[] { 1, 300, 9000 }) // 9000 bytes of 64 symbols pass 12-bit codes and a clear
		{
			byte[] data = sample(n, 64);
			// LzwDecoder is given the expected length n, and only the first getLength bytes of its
			// buffer are compared.
			LzwDecoder d = new LzwDecoder(lzw(data, 8, true), n);
			assertArrayEquals(data, Arrays.copyOf(d.getData(), d.getLength()));
		}
	}

	@Test
	public void lzwStreamDecoderReturnsGifLzwInput()
	{
		for (int minBits : new int[] { 2, 8 })
		{
			// With minBits 2 the data uses 4 symbols, and with 8 it uses 64, so every byte is
			// below the clear code.
			byte[] data = sample(6000, 1 << Math.min(minBits, 6));
			byte[] codes = lzw(data, minBits, false);
			ByteArrayOutputStream gif = new ByteArrayOutputStream();
			gif.write(minBits);
			// The codes are wrapped as GIF sub-blocks: a code-size byte, then blocks of at most
			// 255 bytes each prefixed by its length, ended by a zero-length block.
			for (int i = 0; i < codes.length; i += 255)
			{
				gif.write(Math.min(255, codes.length - i));
				gif.write(codes, i, Math.min(255, codes.length - i));
			}
			gif.write(0);
			byte[] out = new byte[3 + data.length];
			// decode is given offset 3, and the comparison covers only the bytes from that offset
			// on.
			new LzwStreamDecoder(gif.toByteArray()).decode(out, 3);
			assertArrayEquals(data, Arrays.copyOfRange(out, 3, out.length));
		}
	}

	@Test
	public void flatePredictorDecoderUndoesEachPngFilterAndMapsThePalette()
	{
		byte[] table = new byte[256];
		for (int i = 0; i < 256; i++) table[i] = (byte) (255 - i);
		for (int bpc : new int[] { 1, 2, 4, 8 })
			for (int cols : new int[] { 12, 13, 16 })
			{
				// per is the number of bytes per row, cols × bpc rounded up. For example, 13
				// columns of 2 bits take 26 bits, which is 4 bytes.
				int rows = 10, per = (cols * bpc + 7) / 8;
				Random r = new Random(bpc * 100 + cols);
				int[] idx = new int[cols * rows];
				byte[] raw = new byte[per * rows];
				for (int i = 0; i < idx.length; i++)
				{
					idx[i] = r.nextInt(1 << bpc);
					int x = i % cols, y = i / cols, bit = x * bpc;
					// Samples are packed from the high bit down. At 2 bits, column 5 has bit
					// offset 10, so it lands in byte 1 shifted left by 8 - 2 - 2 = 4.
					raw[y * per + bit / 8] |= idx[i] << (8 - bpc - bit % 8);
				}
				ByteArrayOutputStream rowsOut = new ByteArrayOutputStream();
				for (int y = 0; y < rows; y++)
				{
					// The rows cycle through PNG filter types 0 to 4: none, sub, up, average and
					// Paeth.
					int f = y % 5;
					rowsOut.write(f);
					for (int i = 0; i < per; i++)
					{
						// a, b and c are the left, upper and upper-left bytes of the unfiltered
						// data, taken as 0 beyond the row or image edge, and the filters work on
						// bytes rather than samples.
						int x = raw[y * per + i] & 0xff, a = i > 0 ? raw[y * per + i - 1] & 0xff : 0;
						int b = y > 0 ? raw[(y - 1) * per + i] & 0xff : 0, c = y > 0 && i > 0 ? raw[(y - 1) * per + i - 1] & 0xff : 0;
						int p = a + b - c, pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
						int pred = f == 1 ? a : f == 2 ? b : f == 3 ? (a + b) / 2 : f == 4 ? (pa <= pb && pa <= pc ? a : pb <= pc ? b : c) : 0;
						// ByteArrayOutputStream keeps only the low eight bits, so the difference
						// wraps modulo 256 as PNG filtering requires.
						rowsOut.write(x - pred);
					}
				}
				Deflater def = new Deflater();
				def.setInput(rowsOut.toByteArray());
				def.finish();
				byte[] z = new byte[rowsOut.size() + 100];
				// The buffer leaves 100 bytes to spare over the input, and it is cut to the count
				// that deflate reports.
				z = Arrays.copyOf(z, def.deflate(z));
				FlatePredictorDecoder d = new FlatePredictorDecoder(cols, rows, bpc);
				d.inflatePredict(z);
				d.unpackSamples(table);
				byte[] expected = new byte[idx.length];
				// Because table maps i to 255 - i, a sample taken from the wrong bits or left
				// unmapped would show as a wrong value.
				for (int i = 0; i < idx.length; i++) expected[i] = table[idx[i]];
				assertArrayEquals("bpc " + bpc + " cols " + cols, expected, d.getOutput());
			}
	}
}
