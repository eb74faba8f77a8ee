package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.*;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;

public class Pdf417Test {

   /** Bytes in byte compaction, and letters and spaces in text compaction (rotated), drawn and read back. */
   @Test
   public void drawnBarcodesDecodeBack() throws Exception {
      byte[] bytes = new byte[50];
      for (int i = 0; i < bytes.length; i++) {
         bytes[i] = (byte) (i * 37 + 200);
      }
      byte[] text = "Barcode drawn in a PDF and read back".getBytes(StandardCharsets.ISO_8859_1);
      Pdf417 rotated = new Pdf417(text, 400, 100, 4, 1.5f);
      rotated.setAngle(90);

      Result[] results = drawAndRead(new Pdf417(bytes, 50, 100, 5, 1.5f), rotated);
      assertArrayEquals(bytes, results[0].getText().getBytes(StandardCharsets.ISO_8859_1));
      assertArrayEquals(text, results[1].getText().getBytes(StandardCharsets.ISO_8859_1));
   }

   /** A high level set before any layout, and short data in 5 columns, drawn and read back. */
   @Test
   public void levelSetBeforeLayoutAndShortDataDecodeBack() throws Exception {
      Pdf417 level6 = new Pdf417("Level six".getBytes(StandardCharsets.ISO_8859_1), 50, 100, 5, 1.5f);
      level6.setErrorCorrection(ErrorCorrection.LEVEL6);
      Pdf417 shortData = new Pdf417("Hi".getBytes(StandardCharsets.ISO_8859_1), 50, 100, 5, 1.5f);

      Result[] results = drawAndRead(level6, shortData);
      assertEquals("Level six", results[0].getText());
      assertEquals("6", results[0].getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
      assertEquals("Hi", results[1].getText());
   }

   /** Draws each barcode on a page of its own, renders the pages at 150 dpi and reads them with zxing. */
   private static Result[] drawAndRead(Pdf417... barcodes) throws Exception {
      Document document = new Document();
      for (Pdf417 barcode : barcodes) {
         Page page = new Page(PageSize.LETTER, PageOrientation.PORTRAIT);
         page.getElements().add(barcode);
         document.getPages().add(page);
      }
      File file = File.createTempFile("pdf417", ".pdf");
      file.deleteOnExit();
      document.draw(file.getPath());

      Result[] results = new Result[barcodes.length];
      try (PDDocument pdf = Loader.loadPDF(file)) {
         PDFRenderer renderer = new PDFRenderer(pdf);
         for (int page = 0; page < results.length; page++) {
            results[page] = new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(
                  new BufferedImageLuminanceSource(renderer.renderImageWithDPI(page, 150)))));
         }
      }
      return results;
   }

   @Test
   public void errorCorrectionLevelFollowsDataLength() {
      Pdf417 barcode = new Pdf417(new byte[1], 0, 0, 3, 1);
      int[][] lengthAndLevel = {{1, 1}, {10, 1}, {11, 2}, {40, 2}, {41, 3}, {160, 3}, {161, 4}, {320, 4}, {321, 5}, {863, 5}};
      for (int[] c : lengthAndLevel) {
         assertEquals("length " + c[0], c[1], barcode.selectErrorCorrection(c[0]).getValue());
      }
   }

   @Test
   public void rowsPaddingAndSizeFollowColumns() {
      Pdf417 barcode = new Pdf417(new byte[1], 0, 0, 5, 2);
      barcode.errorCorrectionCount = 8;
      // 20 data + descriptor + 8 corrections = 29 codewords: 6 rows of 5, one pad
      barcode.dataCount = 20;
      barcode.computeRowsFromCols();
      assertEquals(6, barcode.rows);
      assertEquals(1, barcode.paddingCodewords);
      assertEquals((17 * 5 + 69) * 2, barcode.width, 0);
      assertEquals(6 * 3 * 2, barcode.height, 0);
      // 30 codewords fill 6 rows exactly
      barcode.dataCount = 21;
      barcode.computeRowsFromCols();
      assertEquals(6, barcode.rows);
      assertEquals(0, barcode.paddingCodewords);
      // a symbol has at least 3 rows: 1 data + descriptor + 8 corrections take 3 rows of 5
      barcode.dataCount = 1;
      barcode.computeRowsFromCols();
      assertEquals(3, barcode.rows);
      assertEquals(5, barcode.paddingCodewords);
      // more than 90 rows or 30 columns is refused
      barcode.dataCount = 500;
      try {
         barcode.computeRowsFromCols();
         fail();
      } catch (GeneratorException expected) {
      }
      barcode.cols = 31;
      try {
         barcode.computeRowsFromCols();
         fail();
      } catch (GeneratorException expected) {
      }
   }

   /** The worked example of the PDF417 standard: "PDF417" at level 1. */
   @Test
   public void reedSolomonMatchesTheStandardsExample() {
      int[] corrections = ErrorCorrector.computeErrorCorrection(new int[] {5, 453, 178, 121, 239}, ErrorCorrection.LEVEL1);
      // appended to the symbol from the last to the first
      assertArrayEquals(new int[] {619, 657, 327, 452}, corrections);
   }
}
