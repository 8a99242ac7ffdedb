/*
 * Shows an enlarged image taken from the static Utilidades.bitmap and offers two actions: saving
 * it to the gallery through Utilidades.downloadImagenAGaleria, and sharing Utilidades.imageUri
 * through a chooser. Both actions first check the storage write permission and, if it is missing,
 * only request it. The caller must set those static fields and pass a ruta_imagen extra before
 * starting this activity.
 */
package com.soldatec.cazalla;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.cazalla.Utilidades.Utilidades;

public class ImagenActivity extends AppCompatActivity {

    private ImageView imageView;
    private TextView share,download;
    private Bitmap image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagen);
        Utilidades.loadMenu(this);

        imageView = findViewById(R.id.imagen_ampliada);
        share = findViewById(R.id.share);
        download =findViewById(R.id.download);

        // getExtras() is not null-checked, so this activity must be started with extras; the path
        // is only passed on to the download helper.
        String ruta_imagen = getIntent().getExtras().getString("ruta_imagen");

        // The image comes from shared static state rather than from the intent, so it shows
        // whatever bitmap was stored last.
        imageView.setImageBitmap(Utilidades.bitmap);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission the tap only requests it, and the user must tap again
                // to save.
                if (ContextCompat.checkSelfPermission(ImagenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is used for both actions.
                    ActivityCompat.requestPermissions(ImagenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    Utilidades.downloadImagenAGaleria(ruta_imagen, ImagenActivity.this, Utilidades.bitmap);
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission gate as for download: without the permission, the tap only
                // requests it.
                if (ContextCompat.checkSelfPermission(ImagenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ImagenActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {

                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Shares the Uri held in Utilidades.imageUri at tap time; this activity
                        // never sets it.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Utilidades.imageUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(Intent.createChooser(shareIntent, "Share with"));

                        Log.d("img_puzle", "conecion share: 5");

                    } catch (Exception e) {
                        Log.d("img_puzle", "conecion share: " + e);
                        Toast.makeText(ImagenActivity.this, "App not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



    }

}
