/*
 * Fragment for the game screen: a grid of monster cards and a modifier-deck panel with the current
 * card image, a list of drawn modifiers and bless and curse counters. All game state is read from
 * and written to MainActivity's static accessors (getMods, getKarty, getOtwarte), and the fragment
 * mirrors it into two adapters, refreshing them after each deck action. onCreateView wires the
 * views, loads the deck state and attaches listeners; the options menu toggles the panel, opens
 * the instructions or starts a new round; a touch listener turns a short tap on a card into a
 * Wykorzystane screen and a horizontal swipe into an animated removal.
 */
package com.alvovel.monika.monsterai;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class Karty extends Fragment {

    /**
     * Must run after rootView is inflated and before wczytanie, which writes into grafika, ileB,
     * ileP and przetasujMod.
     */
    private void initializeVariables() {
        listView = rootView.findViewById(R.id.grid);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        modListView = rootView.findViewById(R.id.lista2);
        modListView.setChoiceMode(ListView.CHOICE_MODE_NONE);

        błogosławieństwo = rootView.findViewById(R.id.imageButtonBless);
        ileB = rootView.findViewById(R.id.ileB);
        przekleństwo = rootView.findViewById(R.id.imageButtonCurse);
        ileP = rootView.findViewById(R.id.ileP);
        panelView = rootView.findViewById(R.id.modyfikator);
        grafika = rootView.findViewById(R.id.grafika);
        przetasujMod = rootView.findViewById(R.id.przetasujMod);
    }

    /**
     * Card grid; it is also disabled during swipe and removal animations so that no further
     * touches start while cards are moving.
     */
    GridView listView;
    private ImageButton błogosławieństwo;
    private ImageButton przekleństwo;
    private TextView ileB;
    private TextView ileP;
    private ModyfikatorAdapter mAdapter;
    private ListView modListView;
    /**
     * Entries shown in modListView; wczytanie builds it from the deck, and after a reshuffle it is
     * replaced by a list holding only the bbb entry.
     */
    private ArrayList<Modyfikator_karta> mK;


    private View rootView;
    private ImageView grafika;
    private ImageView przetasujMod;
    private View panelView;
    private MyCustomAdapter adapter;

    ///////////////////////////////////////Animacja usuwania kart.
    private static final int SWIPE_DURATION = 250;
    private static final int MOVE_DURATION = 150;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; while it is true a second
     * ACTION_DOWN is refused, so only one card is tracked at a time.
     */
    boolean mItemPressed = false;
    /**
     * True from the moment a drag passes twice the touch slop until the snap-back or removal
     * animation ends; it decides whether ACTION_UP is handled as a swipe or as a tap.
     */
    boolean mSwiping = false;
    /**
     * Item id to top pixel of each visible card before a removal, used to slide the remaining
     * cards from their old places; cleared after each use.
     */
    HashMap<Long, Integer> mItemIdTopMap = new HashMap<Long, Integer>();


    private Button undo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.akcje, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.gra, container, false);
        // Order matters: wczytanie creates mK, which must exist before the ModyfikatorAdapter
        // below is built on it.
        initializeVariables();
        wczytanie();
        mAdapter = new ModyfikatorAdapter(getActivity(), R.layout.karteczka, mK);
        modListView.setAdapter(mAdapter);
        // The card adapter is handed mTouchListener, defined below, together with the card list
        // from MainActivity.
        adapter = new MyCustomAdapter(getActivity(), R.layout.karteczka, MainActivity.getKarty(), mTouchListener);
        listView.setAdapter(adapter);

        // The open flag is a Boolean that may be null, so it is checked before the comparison; the
        // panel is shown again if it was open when the view was last built.
        if ((MainActivity.getOtwarte() != null)&&(MainActivity.getOtwarte() == true)) {
            pokaż();
        }
        // With an empty discard the image and the list fall back to a single bbb entry; otherwise
        // the adapter's postarz is applied to the loaded list.
        if (MainActivity.getMods().pustyDiscard()) {
            Runnable rec = new Runnable() {
                @Override
                public void run() {
                    grafika.setImageResource(R.drawable.bbb);
                    mK = new ArrayList<Modyfikator_karta>();
                    mK.add(new Modyfikator_karta(R.drawable.bbb, false));
                    mAdapter.zamień(mK);
                    mAdapter.notifyDataSetChanged();
                }
            };
            getActivity().runOnUiThread(rec);
        } else {
            Runnable rec = new Runnable() {
                @Override
                public void run() {
                    mAdapter.postarz();
                    mAdapter.notifyDataSetChanged();
                }
            };
            getActivity().runOnUiThread(rec);
        }
        {
            grafika.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // wylosuj draws from the deck and returns the drawable ID, which is shown at
                    // once; the list, counters and reshuffle marker are then refreshed from the
                    // deck state.
                    grafika.setImageResource(MainActivity.getMods().wylosuj(getActivity()));

                    Runnable rec = new Runnable() {
                        @Override
                        public void run() {
                            // When the draw set the reshuffle flag, postarz runs before the new
                            // card is appended, so the new card is added after it.
                            if (MainActivity.getMods().getPrzetasowanie()) {
                                mAdapter.postarz();
                            }
                            mAdapter.dodaj(MainActivity.getMods().getObecna());
                            mAdapter.notifyDataSetChanged();
                            ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
                            ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
                            if (MainActivity.getMods().getPrzetasowanie()) {
                                przetasujMod.setVisibility(View.VISIBLE);
                            } else {
                                przetasujMod.setVisibility(View.INVISIBLE);
                            }
                        }
                    };
                    getActivity().runOnUiThread(rec);
                }
            });
        }

        błogosławieństwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Snackbar mySnackbar = Snackbar.make(v, R.string.Bless, Snackbar.LENGTH_SHORT);

                // onShown adds one bless to the deck at once and locks both buttons; a dismissal
                // by the undo action removes it again and updates the count, a consecutive
                // dismissal also removes it, and every dismissal unlocks both buttons.
                mySnackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {

                        if (event == DISMISS_EVENT_ACTION) {
                            MainActivity.getMods().removeBłogosławieństwo();
                            ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
                        } else if (event == DISMISS_EVENT_CONSECUTIVE) {
                            MainActivity.getMods().removeBłogosławieństwo();
                        }
                        błogosławieństwo.setClickable(true);
                        przekleństwo.setClickable(true);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        // Locking both buttons while the snackbar is visible keeps at most one
                        // pending bless or curse that undo can take back.
                        błogosławieństwo.setClickable(false);
                        przekleństwo.setClickable(false);
                        MainActivity.getMods().addBłogosławieństwo();
                        ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
                        ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
                    }
                }).setAction("undo", new MyBlessUndoListener());
                mySnackbar.show();
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire
        // and add a bless.
        błogosławieństwo.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                Stany lista_stanów = new Stany();
                Fragmenty.dodaj(fragmentManager,lista_stanów);
                return true;
            }

        });

        przekleństwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Snackbar mySnackbar = Snackbar.make(v, R.string.curse, Snackbar.LENGTH_SHORT);

                // Same flow as the bless button, applied to the curse count.
                mySnackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {

                        if (event == DISMISS_EVENT_ACTION) {
                            MainActivity.getMods().removePrzekleństwo();
                            ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
                        } else if (event == DISMISS_EVENT_CONSECUTIVE) {
                            MainActivity.getMods().removePrzekleństwo();
                        }
                        błogosławieństwo.setClickable(true);
                        przekleństwo.setClickable(true);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        błogosławieństwo.setClickable(false);
                        przekleństwo.setClickable(false);
                        MainActivity.getMods().addPrzekleństwo();
                        ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());
                        ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
                    }
                }).setAction(R.string.undo, new MyBlessUndoListener());
                mySnackbar.show();
            }
        });
        przekleństwo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                Stany lista_stanów = new Stany();
                Fragmenty.dodaj(fragmentManager,lista_stanów);
                return true;
            }
        });
        return rootView;
    }

    ////////   RESZTA

    private void wczytanie() {
        // Rebuilds the panel from the deck: the current card image, one entry per value of
        // ile_przetasowanych mapped through Modyfikatory.grafiki[wylosowana(i)], and a trailing
        // bbb entry, so a count of 2 gives three list entries.
        grafika.setImageResource(MainActivity.getMods().getObecna());
        mK = new ArrayList<Modyfikator_karta>();
        for (int i = 0; i < MainActivity.getMods().ile_przetasowanych(); i++)
            mK.add(new Modyfikator_karta(Modyfikatory.grafiki[MainActivity.getMods().wylosowana(i)], false));
        mK.add(new Modyfikator_karta(R.drawable.bbb, false));
        ileB.setText(MainActivity.getMods().getBłogosławieństwo().toString());
        ileP.setText(MainActivity.getMods().getPrzekleństwo().toString());

        if (MainActivity.getMods().getPrzetasowanie()) {
            przetasujMod.setVisibility(View.VISIBLE);
        } else {
            przetasujMod.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the panel and stores the open state in MainActivity, so a rebuilt view reopens it;
     * postarz is applied only when the discard is not empty.
     */
    private void pokaż() {
        panelView.setVisibility(View.VISIBLE);
        MainActivity.setOtwarte(true);
        if (!MainActivity.getMods().pustyDiscard()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Runnable rec = new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.postarz();
                            mAdapter.notifyDataSetChanged();
                        }
                    };
                    getActivity().runOnUiThread(rec);
                }
            };
            getActivity().runOnUiThread(r);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.info:
                Intent info = new Intent();
                info.setClass(getActivity(), Instrukcja.class);
                getActivity().startActivity(info);
                break;

            case R.id.panel:
                // Only GONE counts as closed: from GONE the panel opens, from any other visibility
                // it is hidden and the closed state is stored.
                if (panelView.getVisibility() == View.GONE) {
                    pokaż();
                } else {

                    panelView.setVisibility(View.GONE);
                    MainActivity.setOtwarte(false);
                }
                break;
            case R.id.nowa_runda:
                // czy_przetasować decides the round's path: on true the discard view resets to bbb
                // and the reshuffle marker hides, otherwise postarz runs and the marker follows
                // getPrzetasowanie; in both cases MainActivity.nowaRunda then runs and the card
                // adapter gets the new card list.
                Boolean b = MainActivity.getMods().czy_przetasować();
                if (b) {
                    final Toast toast = Toast.makeText(getActivity(), "Reshuffle", Toast.LENGTH_SHORT);
                    toast.show();
                    przetasujMod.setVisibility(View.INVISIBLE);
                    // The handler is created on the main thread here and cancels the toast after
                    // 100 ms, so it only flashes briefly.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 100);

                    Runnable rec = new Runnable() {
                        @Override
                        public void run() {
                            grafika.setImageResource(R.drawable.bbb);
                            mK = new ArrayList<Modyfikator_karta>();
                            mK.add(new Modyfikator_karta(R.drawable.bbb, false));
                            mAdapter.zamień(mK);
                            mAdapter.notifyDataSetChanged();
                        }
                    };
                    getActivity().runOnUiThread(rec);
                } else {
                    Runnable rec = new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.postarz();
                            mAdapter.notifyDataSetChanged();
                        }
                    };
                    getActivity().runOnUiThread(rec);
                    if (MainActivity.getMods().getPrzetasowanie()) {
                        przetasujMod.setVisibility(View.VISIBLE);
                    } else
                        przetasujMod.setVisibility(View.INVISIBLE);
                }
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.nowaRunda();
                        adapter.zamień(MainActivity.getKarty());
                        adapter.notifyDataSetChanged();
                    }
                };
                getActivity().runOnUiThread(r);
                break;

        }
        return true;
    }

    //// ANIMACJA USUWANIA KARTY

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        // Touch x at ACTION_DOWN, in the pressed card's own coordinates; every drag distance is
        // measured from it.
        float mDownX;
        private int mSwipeSlop = -1;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // The scaled slop is looked up on the first touch rather than when the field is set
            // up, since it needs the activity, which the fragment does not have yet when it is
            // constructed.
            if (mSwipeSlop < 0) {
                mSwipeSlop = ViewConfiguration.get(getActivity()).
                        getScaledTouchSlop();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false for a second ACTION_DOWN while a card is held keeps this
                    // listener from taking over another card mid-gesture.
                    if (mItemPressed) {
                        return false;
                    }

                    mItemPressed = true;
                    mDownX = event.getX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1);
                    v.setTranslationX(0);
                    mItemPressed = false;
                    mSwiping = false;
                    break;
                case MotionEvent.ACTION_UP: {

                    if (mSwiping) {
                        Log.v("ACTION_UP", "za mało");
                        // Event x is relative to the card, which has already been translated, so
                        // adding the translation gives the finger's position in the card's resting
                        // frame and deltaX is the whole drag.
                        float x = event.getX() + v.getTranslationX();
                        float deltaX = x - mDownX;
                        float deltaXAbs = Math.abs(deltaX);
                        float fractionCovered;
                        float endX;
                        float endAlpha;
                        final boolean remove;
                        // A drag beyond a quarter of the width removes the card: with width 400
                        // and a drag of 150 the card flies out in (1 − 0.375) × 250 ≈ 156 ms,
                        // while a drag of 60 snaps back in (1 − 0.85) × 250 ≈ 37 ms.
                        if (deltaXAbs > v.getWidth() / 4) {
                            // Greater than a quarter of the width - animate it out
                            fractionCovered = deltaXAbs / v.getWidth();
                            endX = deltaX < 0 ? -v.getWidth() : v.getWidth();
                            endAlpha = 0;
                            remove = true;
                        } else {
                            // Not far enough - animate it back
                            fractionCovered = 1 - (deltaXAbs / v.getWidth());
                            endX = 0;
                            endAlpha = 1;
                            remove = false;
                        }
                        // Animate position and alpha of swiped item
                        long duration = (int) ((1 - fractionCovered) * SWIPE_DURATION);
                        // The grid stays disabled until the snap-back ends here or until the
                        // removal's slide animation ends in animateRemoval.
                        listView.setEnabled(false);
                        ViewPropertyAnimator xanimation = v.animate();
                        // A drag past the full width makes the duration zero or negative, e.g. a
                        // fraction of 1.2 gives −50, which becomes 51 ms so that the duration
                        // stays positive.
                        xanimation.setDuration(duration <= 0 ? Math.abs(duration) + 1 : duration)
                                .alpha(endAlpha).translationX(endX)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Restore animated values
                                        v.setAlpha(1);
                                        v.setTranslationX(0);
                                        // Alpha and translation are reset first because the same
                                        // view object can be reused by the grid for another item
                                        // after the removal.
                                        if (remove) {
                                            animateRemoval(listView, v);
                                        } else {
                                            mSwiping = false;
                                            listView.setEnabled(true);
                                        }
                                    }
                                });
                    }
                    else {
                        // Without a swipe, a press of at most 100 ms counts as a tap: the
                        // CardView's tag, which must be a non-null Integer, is passed as the
                        // element extra to Wykorzystane.
                        if (event.getEventTime() - event.getDownTime() <= 100) {
                            v.playSoundEffect(SoundEffectConstants.CLICK);
                            CardView card = v.findViewById(R.id.cardView);
                            Intent intent = new Intent();
                            Integer element = (Integer)card.getTag();
                            Log.v("ConvertView", element.toString());
                            intent.putExtra(("element"),element);
                            intent.setClass(getActivity(), Wykorzystane.class);
                            Karty.this.startActivity(intent);
                        }
                    }
                    mItemPressed = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getX() + v.getTranslationX();
                    float deltaX = x - mDownX;
                    float deltaXAbs = Math.abs(deltaX);
                    if (!mSwiping) {
                        // A swipe starts only after a horizontal move of more than twice the slop;
                        // the grid is then told not to intercept, so it does not scroll or take
                        // over the gesture.
                        if (deltaXAbs > mSwipeSlop * 2) {
                            mSwiping = true;
                            listView.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mSwiping) {
                        v.setTranslationX(x - mDownX);
                        // The card fades with distance: at half the width its alpha is 0.5.
                        v.setAlpha(1 - deltaXAbs / v.getWidth());
                    }
                    break;
                }
                // Any other action returns false, which leaves it unhandled.
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Records the top of every other visible card under its item id, removes the swiped item
     * through both adapter.remove and removePotwór, then on the next pre-draw gives each card a
     * translation from its old top and animates it to zero; the first animation's end action, or
     * the pre-draw itself when no card moves, clears mSwiping and re-enables the grid.
     */
    private void animateRemoval(final GridView listview, View viewToRemove) {
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            if (child != viewToRemove) {
                int position = firstVisiblePosition + i;
                // Old and new positions are matched through adapter.getItemId, so the slide is
                // only correct when these ids follow the same item before and after the removal.
                long itemId = adapter.getItemId(position);
                mItemIdTopMap.put(itemId, child.getTop());
            }
        }

        // The position is read before the data changes, while viewToRemove still maps to the
        // swiped item.
        int position = listview.getPositionForView(viewToRemove);
        Potwor p = adapter.getItem(position);
        adapter.remove(p);
        adapter.removePotwór(p);
        adapter.notifyDataSetChanged();

        //// Get a ViewTreeObserver and add a pre-draw listener
        //// This allows us to get the "after" values for the list item layout
        final ViewTreeObserver observer = listview.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs only for the layout pass that
                // follows this removal.
                observer.removeOnPreDrawListener(this);

                boolean firstAnimation = true;
                int firstVisiblePosition = listview.getFirstVisiblePosition();

                for (int i = 0; i < listview.getChildCount(); ++i) {
                    final View child = listview.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    long itemId = adapter.getItemId(position);
                    Integer startTop = mItemIdTopMap.get(itemId);
                    int top = child.getTop();

                    if (startTop != null) {
                        if (startTop != top) {
                            // With an old top of 300 and a new top of 150 the card is moved back
                            // 150 pixels and slides up to its new place over MOVE_DURATION.
                            int delta = startTop - top;
                            child.setTranslationY(delta);
                            child.animate().setDuration(MOVE_DURATION)
                                    .translationY(0);
                            if (firstAnimation) {
                                child.animate().withEndAction(new Runnable() {
                                    public void run() {
                                        mSwiping = false;
                                        listview.setEnabled(true);
                                    }
                                });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // Animate new views along with the others. The catch is that they did not
                        // exist in the start state, so we must calculate their starting position
                        // based on neighboring views.
                        int childHeight = child.getHeight();
                        int endTop = top;
                        // A card that was not visible before has no old top, so it is treated as
                        // coming from one card height below, or above for the first child: height
                        // 200 and top 400 give a start of 600 and a translation of 200.
                        int startTop2 = endTop + (i > 0 ? childHeight : -childHeight);
                        int delta = startTop2 - top;
                        child.setTranslationY(delta);
                        child.animate().setDuration(MOVE_DURATION)
                                .translationY(0);
                        if (firstAnimation) {
                            child.animate().withEndAction(new Runnable() {
                                public void run() {
                                    mSwiping = false;
                                    listview.setEnabled(true);
                                }
                            });
                            firstAnimation = false;
                        }
                    }
                }
                // When no card moved, no end action runs, so the grid is re-enabled here.
                if (firstAnimation) {
                    mSwiping = false;
                    listview.setEnabled(true);
                }
                // Clearing the map keeps stale tops from leaking into the next removal.
                mItemIdTopMap.clear();
                // Returning true lets this frame draw with the starting translations already in
                // place.
                return true;
            }
        });
    }
}
