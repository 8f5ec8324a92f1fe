/*
 * Picks a random food or dessert from the foods model each time the user taps the matching button,
 * shows its title and image, and lets a tap on the image or on a details button open ShowFood with
 * the picked item's hash code. onCreateView seeds the two exclusion lists and wires the pick
 * buttons. setRandomFood and setRandomDesert then do the lookups and reach the inflated view
 * through getView(), so they must only run after the view exists. Each pick appends its hash code
 * to a list that is passed to the next lookup, and when a lookup returns null that list is reset
 * so the cycle starts over. The last picked ids and the pick counter are static, so every instance
 * of the fragment shares them.
 */
package com.obnotix.cookedlunch2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotix.cookedlunch2.R;
import com.obnotix.cookedlunch2.models.realm.foods;
import com.obnotix.cookedlunch2.ui.ShowFood;
import com.obnotix.cookedlunch2.ui.animation.Animation;
import com.obnotix.cookedlunch2.ui.buy_desert;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import ir.adad.client.Adad;

import java.util.ArrayList;

public class ListContentFragment extends Fragment {

    /**
     * Extra key under which the picked item's hash code is put on every intent that starts
     * ShowFood.
     */
    public static final String FOODID = "com.irankharid.cookedlunch2.FOODID";
    /**
     * Counts food picks for countClickedRandom; being static, it keeps counting across fragment
     * instances.
     */
    public static Integer clickedRandom=0;
    /**
     * Hash code of the latest food pick; it stays empty until a pick succeeds. The click listeners
     * read it at click time, so they always open the newest pick.
     */
    public static String LastChooseFoodId="";
    public static String LastChooseDesertId="";
    /**
     * Hash codes already shown, passed to the foods lookups. Each list starts with the "-1" entry
     * added in onCreateView and gets it again after every reset.
     */
    ArrayList<String> sequenceFoodSelect=new ArrayList<>();
    ArrayList<String> sequenceDesertSelect=new ArrayList<>();
    Integer firstScroll=0;
    Integer firstScrollDesert=0;

    /**
     * Shows a new random dessert and returns 1, or returns 0 when none is found even after the
     * exclusion list is reset, in which case the caller opens buy_desert instead.
     */
    public Integer setRandomDesert() {
        foods selectedDesert = null;
        TextView tv=(TextView) getView().findViewById(R.id.textView_desert);
        selectedDesert=foods.getRandDesertByNoInSequence(sequenceDesertSelect);

        // A null result means the lookup found nothing outside the list, so the list goes back to
        // just "-1" and the lookup is retried once; if it is still null, the whole display block
        // below is skipped.
        if(selectedDesert==null){
            sequenceDesertSelect.clear();
            sequenceDesertSelect.add("-1");
            selectedDesert=foods.getRandDesertByNoInSequence(sequenceDesertSelect);

        }

        if(selectedDesert!=null) {
            // Stored before the list grows so that both the listeners below and the next lookup
            // see this pick.
            LastChooseDesertId=selectedDesert.getHash_code();
            sequenceDesertSelect.add(LastChooseDesertId);
            Animation.fadeOutIn(tv);
            String title=selectedDesert.getTitle();
            tv.setText(title);

            ImageView iv = (ImageView)getView().findViewById(R.id.imageView_desert);
            Picasso.with(getContext()).load(selectedDesert.getImage_path()).into(iv);
            // Listeners are set again on every pick and replace the earlier ones; they read the
            // static id when clicked rather than keeping this dessert.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty check covers a click before any dessert has been picked.
                    if(!"".equals(LastChooseDesertId)) {
                        Intent foodIntent = new Intent(getActivity(), ShowFood.class);
                        foodIntent.putExtra(FOODID, LastChooseDesertId);
                        getActivity().startActivity(foodIntent);
                    }
                    else{
                        Toast.makeText(getActivity(),"لطفا روی دسر چی داری کلیک کنید",Toast.LENGTH_SHORT).show();
                    }
                }
            });


            /*Add intent of show food*/
            final Button btnDesertIntent = (Button)getView().findViewById(R.id.inp_desert_intent);
            btnDesertIntent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"".equals(LastChooseDesertId)) {
                        Intent foodIntent = new Intent(getActivity(), ShowFood.class);
                        foodIntent.putExtra(FOODID, LastChooseDesertId);
                        getActivity().startActivity(foodIntent);
                    }
                    else{
                        Toast.makeText(getActivity(),"لطفا روی دسر چی داری کلیک کنید",Toast.LENGTH_SHORT).show();

                    }
                }
            });

            final Button button = (Button) getView().findViewById(R.id.desert_button);

            button.setText("یه دسر دیگه بگو");


            // Make it scrollable
            tv.setMovementMethod(new ScrollingMovementMethod());

        }

        if(selectedDesert==null) {
            return 0;
        }
        else{
            return 1;
        }
    }

    /**
     * Shows a new random food using the same exclusion-list cycle as setRandomDesert, but returns
     * nothing, and each successful pick also advances countClickedRandom.
     */
    public void setRandomFood() {
        // A default Realm instance is opened here and closed on the method's last line, which
        // every path reaches.
        Realm sfoodAdded=Realm.getDefaultInstance();

        foods selectedfood = null;

        selectedfood=foods.getRandFoodByNoInSequence(sequenceFoodSelect);
        TextView tv=(TextView) getView().findViewById(R.id.textView);


        // On reset a toast announces a full round. If the retried lookup is also null, the else
        // branch below shows a second toast, so an empty data set gives both messages.
        if(selectedfood==null){
            sequenceFoodSelect.clear();
            sequenceFoodSelect.add("-1");
            selectedfood=foods.getRandFoodByNoInSequence(sequenceFoodSelect);

            Toast.makeText(getActivity(),"یعنی یه دور کل غذاهای مارو طی کردی!",Toast.LENGTH_SHORT).show();

        }


        if(selectedfood!=null) {
            LastChooseFoodId=selectedfood.getHash_code();
            sequenceFoodSelect.add(LastChooseFoodId);
            Animation.fadeOutIn(tv);

            ImageView iv = (ImageView)getView().findViewById(R.id.imageView);
            Picasso.with(getContext()).load(selectedfood.getImage_path()).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"".equals(LastChooseFoodId)) {
                        Intent foodIntent = new Intent(getActivity(), ShowFood.class);
                        foodIntent.putExtra(FOODID, LastChooseFoodId);
                        getActivity().startActivity(foodIntent);
                    }
                    else{
                        Toast.makeText(getActivity(),"لطفا روی چی بپزم کلیک نمایید",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            final Button btnFoodIntent= (Button)getView().findViewById(R.id.inp_food_intent);
            btnFoodIntent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"".equals(LastChooseFoodId)) {
                        Intent foodIntent = new Intent(getActivity(), ShowFood.class);
                        foodIntent.putExtra(FOODID, LastChooseFoodId);
                        getActivity().startActivity(foodIntent);
                    }
                    else{
                        Toast.makeText(getActivity(),"لطفا روی چی بپزم کلیک نمایید",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            final Button button2 = (Button) getView().findViewById(R.id.random_button);
            button2.setText("یکی دیگه بگو !");

            String title=selectedfood.getTitle();
            tv.setText(title);
            tv.setMovementMethod(new ScrollingMovementMethod());
            // Only successful picks are counted.
            countClickedRandom();
        }
        else{
            Toast.makeText(getActivity(),"هیچ غذایی وجود ندارد!",Toast.LENGTH_SHORT).show();
        }
        sfoodAdded.close();
    }

    /**
     * Posting through a Handler delays the scroll to a later turn of the main message queue, after
     * the caller's visibility change has been handled, so fullScroll sees the content with the
     * newly shown button; the view argument is not used.
     */
    private final void scrollToEnd(final ScrollView scroll, final View view) {
        new Handler().post(new Runnable() {
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }


    /**
     * Shows a toast when the count is 4, 5 or 6 before it is incremented; at 6 it is reset to 0
     * and then incremented to 1. Starting from 0, the toasts come on the 5th, 6th and 7th picks,
     * and after that the same three toasts return every six picks.
     */
    public void countClickedRandom(){
        if(clickedRandom==4){
            Toast.makeText(getActivity(),"یکیشو بپز ...",Toast.LENGTH_SHORT).show();
        }

        if(clickedRandom==5){
            Toast.makeText(getActivity(),"یعنی انقدر تصمیم گیری سخته!",Toast.LENGTH_SHORT).show();
        }

        if(clickedRandom==6){
            Toast.makeText(getActivity(),"میریم که داشته باشیم از اول ...",Toast.LENGTH_SHORT).show();
            clickedRandom=0;
        }
        clickedRandom++;
    }


    /**
     * Scrolls to 30 pixels below the bottom of the given view, posted through a Handler for the
     * same layout reason as scrollToEnd.
     */
    private final void scrollToObject(final ScrollView scroll, final View view) {
        new Handler().post(new Runnable() {
            public void run() {
                scroll.smoothScrollTo(0, view.getBottom() + 30);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seeds both exclusion lists with "-1", the same entry used after a reset; each new view
        // adds another copy to the lists this fragment already holds.
        sequenceFoodSelect.add("-1");
        sequenceDesertSelect.add("-1");

        final View fview = inflater.inflate(R.layout.item_list, container, false);
        Adad.initialize(getActivity());

        final Button button3 = (Button) fview.findViewById(R.id.desert_button);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no dessert could be picked at all.
                Integer Count = setRandomDesert();

                if (Count==0){
                    Intent buyDesertintent=new Intent(getActivity(),buy_desert.class);
                    getActivity().startActivity(buyDesertintent);
                }
                else{
                    ScrollView sv=(ScrollView)fview.findViewById(R.id.scroll_view);

                    Button btnDesertIntent = (Button)fview.findViewById(R.id.inp_desert_intent);
                    // The dessert details button stays hidden until the first successful dessert
                    // pick; the view is then scrolled to the bottom so the button comes into
                    // sight.
                    btnDesertIntent.setVisibility(View.VISIBLE);

                    // Scroll the scroll bar
                    scrollToEnd(sv,btnDesertIntent);
                }

            }
        });

        final Button button = (Button) fview.findViewById(R.id.random_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dessert button and the food details button are shown after every tap, even
                // when no food was found.
                setRandomFood();
                final Button button2 = (Button) fview.findViewById(R.id.desert_button);
                button2.setVisibility(View.VISIBLE);

                final Button button3 = (Button) fview.findViewById(R.id.inp_food_intent);
                button3.setVisibility(View.VISIBLE);

                if(firstScroll==0){
                    firstScroll++;
                }

            }
        });

        return fview;
    }

}
