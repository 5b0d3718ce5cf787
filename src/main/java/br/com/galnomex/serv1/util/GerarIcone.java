/*
 * Builds map marker bitmaps that stack a blue label strip with white text above an icon. The
 * Bitmap variant of getIconeComTexto draws the given icon under the strip. The String variant
 * first turns the Base64 text into a bitmap with decodeString2Bitmap and frames it on a drawable
 * background with getIconePersonalizado. It then joins the framed icon with the strip.
 * getResizedBitmap scales a bitmap separately and recycles its input.
 */
package br.com.galnomex.serv1.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;

import br.com.galnomex.serv1.R;

public class GerarIcone {

    public Bitmap getIconeComTexto(Resources resources, String texto, Bitmap icone) {

        Bitmap bg = getTextocomFundo(resources, texto);

        int width, height = 0;


        // The strip is always 40 px tall, so an icon 72 px tall gives a canvas 72 + 10 + 40 = 122
        // px high; the width comes from the label strip alone.
        height = icone.getHeight() + 10 + bg.getHeight();
        width = bg.getWidth();


        Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(bg, 0, 0, new Paint());
        // Drawing at y = 40 puts the icon right below the strip, and x = centre − 36 centres an
        // icon 72 px wide; on a 200 px strip it lands at x = 64.
        comboImage.drawBitmap(icone, (bg.getWidth() / 2) - 36, 40f, null);


        return cs;
    }
    public Bitmap getTextocomFundo(Resources resources, String texto){
        // Width allows 26 px per character with a 200 px floor: 7 characters give 182, which is
        // raised to 200, while 10 characters give 260.
        int com = texto.length() * 26;

        if(com < 200 ){
            com = 200;
        }

        Bitmap bg = Bitmap.createBitmap(com, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);

        Paint textPaint = new Paint();
        textPaint.setTextSize(48);
        textPaint.setColor(Color.WHITE);

        textPaint.setFakeBoldText(true);

        canvas.drawColor(Color.BLUE);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(texto, 10, 35, textPaint);
        canvas.drawBitmap(bg, canvas.getWidth(), 10, null);

        return bg;
    }


    /**
     * The icon string is decoded as Base64, and imgPersonalizada is the drawable id of the
     * background drawn behind it. The label sits on top, and the 230 px background is drawn 140 px
     * left of centre.
     */
    public Bitmap getIconeComTexto(Resources resources, String identificador, String icone, int imgPersonalizada){
        Bitmap flag;
        flag = decodeString2Bitmap(resources, icone);

        Bitmap bg = getTextocomFundo(resources, identificador);
        Bitmap fundo = getIconePersonalizado(resources, flag, imgPersonalizada);

        // With the 200 px minimum label width the canvas is 200 px wide, so the 230 px background
        // starts at x = 100 − 140 = −40.
        Bitmap cs = Bitmap.createBitmap(bg.getWidth(), fundo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(cs);
        comboImage.drawBitmap(bg, 0, 0, new Paint());
        comboImage.drawBitmap(fundo, (cs.getWidth() / 2) - 140, 0, null);

        return cs;
    }

    /**
     * A string of 10 characters or fewer, bytes that are no image, or any decoding exception, fall
     * back to the launcher icon, decoded unscaled.
     */
    public Bitmap  decodeString2Bitmap(Resources resources,String icone) {
    Bitmap  flag;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

            if (icone.length() > 10) {
                byte[] decodembase64 = Base64.decode(icone, Base64.DEFAULT);

                flag = BitmapFactory.decodeByteArray(decodembase64, 0, decodembase64.length, options);
                if (flag == null) {
                    flag = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher, options);
                }
            } else {
                flag = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher, options);
            }
        } catch (Exception e) {
            // This path passes no options, so the launcher icon is density-scaled here, unlike the
            // two other fallbacks above.
            flag = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);

        }
        return flag;
    }
    public Bitmap getIconePersonalizado(Resources resources, Bitmap icone, int imgPersoFundo){

        Bitmap imagemFundo = BitmapFactory.decodeResource(resources, imgPersoFundo);//Fundo da imagem
        // Fixed 230 × 225 frame: the background drawable starts 50 px down, and the icon is placed
        // at (27, 75), which is 27 px in and 25 px below the background's top edge.
        Bitmap fundo = Bitmap.createBitmap(230,225, Bitmap.Config.ARGB_8888);
        Canvas comboFundo = new Canvas(fundo);
        comboFundo.drawBitmap(imagemFundo, 0, 50, null);
        comboFundo.drawBitmap(icone, 27f, 75f, null);

        return fundo;
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scale factors are target over source; for example, 100 × 50 resized to 50 × 50 gives 0.5
        // horizontally and 1.0 vertically.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CRIA UMA MATRIZ PARA MANIPULAÇÃO
        Matrix matrix = new Matrix();
        // REDIMENSIONA O BITMAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECRIA" A NOVA BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        // The input bitmap is recycled, so callers must not draw or read bm after this returns.
        bm.recycle();
        return resizedBitmap;
    }

}
