/*
 * Supplies an AdapterView with rows that each hold one image, a name and a description. Each
 * constructor copies the caller's arrays, or decodes bitmaps from resource ids, into three
 * parallel arrays of length n, taken from the first array argument, and fetches the layout
 * inflater. getView fills a recycled or newly inflated row from those arrays at the given position
 * and tags the row with that position. A click then reports the position to selectedIndexChanged,
 * an empty public hook for a subclass to override.
 */
package vn.renlelio.games.mylib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageListAdapter extends BaseAdapter {

    /**
     * nameList, imageList and descList are parallel, so index i of each belongs to row i. All
     * three stay null when n is 0, and getCount then returns 0.
     */
    String[] nameList;
    Bitmap[] imageList;
    String[] descList;
    /**
     * The row count fixed by the constructor and returned by getCount.
     */
    int n = 0;
    Context context;
    /**
     * Static, so every adapter shares one inflater, and each constructor overwrites it with one
     * from its own activity.
     */
    private static LayoutInflater inflater = null;

    /**
     * Replaces each bitmap with a size by size copy, so aspect ratio is lost: with size 64, a
     * 200x100 image becomes 64x64. A missing (null) bitmap stays null. It affects only rows drawn
     * afterwards.
     */
    public void setImageSize(int size) {
        for (int i=0; i<n; i++) {
            if (imageList[i] != null) imageList[i]= Bitmap.createScaledBitmap(imageList[i],size,size,false);
        }
    }

    /**
     * Descriptions are blank. prgmImages must have at least as many entries as name, or the copy
     * throws ArrayIndexOutOfBoundsException.
     */
    public ImageListAdapter(Activity mainActivity, String name[], Bitmap[] prgmImages) {
        context = mainActivity;
        n = name.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i]=name[i];
                descList[i] = "";
                imageList[i] = prgmImages[i];
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	}

    /**
     * desc and prgmImages must each be at least as long as name.
     */
    public ImageListAdapter(Activity mainActivity, String[] name, String[] desc, Bitmap[] prgmImages) {
        context = mainActivity;
        n = name.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i]=name[i];
                descList[i] = desc[i];
                imageList[i] = prgmImages[i];
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows get images only; names and descriptions are empty strings.
     */
    public ImageListAdapter(Activity mainActivity, Bitmap[] prgmImages) {
        context = mainActivity;
        n = prgmImages.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i]="";
                descList[i] = "";
                imageList[i] = prgmImages[i];
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	}

    /**
     * BitmapFactory decodes each resource id into a Bitmap while the adapter is built, so every
     * image stays in memory for the adapter's life.
     */
    public ImageListAdapter(Activity mainActivity, String name[], String[] desc, int[] bitmapIDList) {
        Resources rs = mainActivity.getResources();
        context = mainActivity;
        n = name.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i] = name[i];
                descList[i] = desc[i];
                imageList[i] = BitmapFactory.decodeResource(rs, bitmapIDList[i]);
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	}

    public ImageListAdapter(Activity mainActivity, String name[], int[] bitmapIDList) {
        Resources rs = mainActivity.getResources();
        context = mainActivity;
        n = name.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i] = name[i];
                descList[i] = "";
                imageList[i] = BitmapFactory.decodeResource(rs, bitmapIDList[i]);
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	}

    public ImageListAdapter(Activity mainActivity, int[] bitmapIDList) {
        Resources rs = mainActivity.getResources();
        context = mainActivity;
        n = bitmapIDList.length;
        if (n > 0) {
            nameList = new String[n];
            descList = new String[n];
            imageList = new Bitmap[n];
            for (int i=0; i<n; i++) {
                nameList[i] = "";
                descList[i] = "";
                imageList[i] = BitmapFactory.decodeResource(rs, bitmapIDList[i]);
            }
        }
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return n;
    }

    /**
     * Returns the position itself, boxed to Integer, as the item; there is no separate item
     * object.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    // User has to define the code to run when an index was select
    public void selectedIndexChanged(int index) {

    }

    /**
     * Reuses convertView when the list passes one, so the image, both texts and the tag are set on
     * every call to overwrite the previous row's values. A new click listener replaces the old one
     * each time and reads the position from the tag, so it reports the row the view currently
     * shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if (vi == null) vi = inflater.inflate(R.layout.imagelistlayout, null);
        ImageView iv = (ImageView)vi.findViewById(R.id.imagelistlayout_imageView1);
        iv.setImageBitmap(imageList[position]);
        TextView tv = (TextView)vi.findViewById(R.id.imagelistlayout_textView1);
        tv.setText(nameList[position]);
        tv = (TextView)vi.findViewById(R.id.imagelistlayout_textView2);
        tv.setText(descList[position]);
        vi.setTag(position);
        // Event when user touch on one cell
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndexChanged((Integer) v.getTag());
            }
        });
        return vi;
    }
}
