/*
 * Supplies the pages and tab icons for the emoji keyboard's view pager, one page per EmojiPackage
 * when pagerMode is 1. getItem picks the kind of fragment for each package from its tab_type,
 * isDefaultPackage and is_emoji values, then injects the listeners and data lists held by the
 * adapter. bindTabView applies the same tests to choose each tab's icon. Pages the pager destroys
 * are kept in cachedFragments by destroyItem, and getItem takes them back through
 * findCachedFragment, keyed by fragment class name plus package guid. Callers set the packages and
 * listeners before the pager asks for pages, because getItem and bindTabView read packages without
 * a null check.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetec.baseframe.ui.IdentifiableFragment;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.ui.keyboard.AdListener;
import com.ixdetec.bqmmsdk.ui.keyboard.DefaultEmojiFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.DefaultTabFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiDataListener;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.EmojiTabStrip;
import com.ixdetec.bqmmsdk.ui.keyboard.EmoticonTabFragment;
import com.ixdetec.bqmmsdk.ui.keyboard.FaceListener;
import com.ixdetec.bqmmsdk.ui.keyboard.GifListener;
import com.ixdetec.bqmmsdk.ui.keyboard.KeyboardCallback;
import com.ixdetec.bqmmsdk.ui.keyboard.StickerFragment;
import com.ixdetec.bqmmsdk.view.DrawableFactory;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyboardPagerAdapter extends FragmentStatePagerAdapter implements EmojiTabStrip.TabViewBinder {

    /**
     * Only the value 1 gives one page per package; any other value makes getCount report a single
     * page.
     */
    private final int pagerMode;
    private AdListener adListener;
    private KeyboardCallback keyboardListener;
    private EmojiDataListener emojiDataListener;
    private FaceListener faceListener;
    private List<EmojiPackage> packages;
    private List<EmoticonPackage> emoticonPackages;
    /**
     * Sticker lists keyed by package guid, given to sticker pages; setEmojisByGuid replaces the
     * whole map.
     */
    private Map<String, List<Emoji>> emojisByGuid = new HashMap<>();
    /**
     * Emoticon lists keyed by package guid, given to EmoticonTabFragment pages; setEmoticonsByGuid
     * replaces the whole map.
     */
    private Map<String, List<Emoticon>> emoticonsByGuid = new HashMap<String, List<Emoticon>>();
    private Context context;
    private GifListener gifListener;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds fragments handed back by destroyItem until getItem reuses them, and is also the lock
     * for every add to and search of the cache.
     */
    private ArrayList<Fragment> cachedFragments;

    public KeyboardPagerAdapter(FragmentManager fm,
                                int pagerMode, Context context) {
        super(fm);
        this.pagerMode = pagerMode;
        this.context = context;
        cachedFragments = new ArrayList<Fragment>();
    }

    /**
     * Chooses the icon in the same order getItem chooses the fragment: tab_type "0" shows the
     * bundled recommend image, tab_type "1" loads the package's preload image, a default package
     * (isDefaultPackage "0") with no chat icon shows the bundled default icon, and every other
     * package loads its pathofchatIcon through Glide.
     */
    @SuppressLint("NewApi")
    @Override
    public void bindTabView(int position, View view) {
        // The tab view's tag is a map from names to view ids, and the id stored under
        // "tabItemImageView" finds the icon's ImageView.
        ImageView tabView = (ImageView) view.findViewById((int) ((Map<String, Object>) view.getTag()).get("tabItemImageView"));
        // tab_type is checked for null before equals, so a package without a tab type falls
        // through to the icon tests.
        if (packages.get(position).getTab_type() != null && packages.get(position).getTab_type().equals("0")) {
            tabView.setImageDrawable(DrawableFactory.loadAssetDrawable("bqmm_recommand3x.png", context));
        } else if (packages.get(position).getTab_type() != null && packages.get(position).getTab_type().equals("1")) {
            Glide.with(context).load(packages.get(position).getPreload()).into(tabView);
        } else if (packages.get(position).getPathofchatIcon() == null && packages.get(position).getIsDefaultPackage().equals("0")) {
            tabView.setImageDrawable(DrawableFactory.loadAssetDrawable("bqmm_default_chaticon.png", view.getContext()));
        } else {
            Glide.with(context).load(packages.get(position).getPathofchatIcon()).into(tabView);
        }

    }

    @Override
    public int getCount() {
        // Returns 0 until setPackages has been called, so an unset adapter shows no pages.
        if (pagerMode == 1) {
            return packages == null ? 0 : packages.size();
        }
        return 1;
    }

    @Override
    public Fragment getItem(int arg0) {
        Fragment fragment = null;
        // Each page is built from the package at the same index, so a page's position and its
        // package stay in step with the packages list.
        EmojiPackage ep = packages.get(arg0);
        if (pagerMode == 1) {
            // The recommendation tab always gets a new DefaultTabFragment and never comes from the
            // cache.
            if (ep.getTab_type() != null && ep.getTab_type().equals("0")) { // 表情推荐
                fragment = new DefaultTabFragment(arg0);
                if (this.faceListener != null) {
                    ((DefaultTabFragment) fragment).setFaceListener(this.faceListener);
                }
                // Emoticon packages reach the recommendation page only when the list is non-empty.
                if (emoticonPackages != null && emoticonPackages.size() > 0) {
                    ((DefaultTabFragment) fragment).setEmoticonPackages(emoticonPackages);
                }
                // Every branch stores the package under "face_folder_path" in the fragment's
                // arguments, and the fragments read it from there.
                Bundle bundle = new Bundle();
                bundle.putSerializable("face_folder_path", packages.get(arg0));
                fragment.setArguments(bundle);

            } else if (ep.getTab_type() != null && ep.getTab_type().equals("1")) {
                // The cache key is the class name followed by the guid. For a guid "g1" it is
                // EmoticonTabFragment's full class name plus "g1", so only a page for that same
                // package is reused. A reused page is reset inside findCachedFragment.
                fragment = findCachedFragment(EmoticonTabFragment.class.getName() + ep.getGuid());
                if (fragment ==null) {
                    fragment = new EmoticonTabFragment(arg0);
                }
                ((EmoticonTabFragment) fragment).setPosition(arg0);
                if (this.emojiDataListener != null) {
                    ((EmoticonTabFragment) fragment).setEmojiDataListener(this.emojiDataListener);
                }
                // Emoticons are set only when the map holds a list for this guid; otherwise the
                // page keeps what it had.
                if (emoticonsByGuid != null && emoticonsByGuid.get(ep.getGuid()) != null) {
                    ((EmoticonTabFragment) fragment).setEmoticons(emoticonsByGuid.get(ep.getGuid()));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("face_folder_path", packages.get(arg0));
                fragment.setArguments(bundle);
            } else if (ep.getIsDefaultPackage().equals("0")) {
                // Default packages (isDefaultPackage "0") are tested before is_emoji, so a default
                // package never takes the emoji or sticker branch.
                fragment = findCachedFragment(DefaultEmojiFragment.class.getName() + ep.getGuid());
                if (fragment == null) {
                    fragment = new DefaultEmojiFragment(arg0, DefaultEmojiFragment.LoadState.inited);
                }
                ((DefaultEmojiFragment) fragment).setPosition(arg0);
                if (gifListener != null) {
                    ((DefaultEmojiFragment) fragment).setGifListener(gifListener);
                }
                ((DefaultEmojiFragment) fragment).setKeyboardCallback(keyboardListener);
                Bundle bundle = new Bundle();
                bundle.putSerializable("face_folder_path", packages.get(arg0));
                fragment.setArguments(bundle);

            } else if (ep.is_emoji()) { // Emoji表情
                // The bundle is built before the cache lookup because Fragment.instantiate takes
                // it as the new fragment's arguments. A reused fragment keeps the arguments it
                // already had.
                final String fragmentTag = EmojiFragment.class.getName() + ep.getGuid();
                Bundle bundle = new Bundle();
                bundle.putSerializable("face_folder_path", packages.get(arg0));
                fragment = findCachedFragment(fragmentTag);
                if (fragment == null) {
                    // Fragment.instantiate creates the fragment by reflection from its class name
                    // and applies the bundle as its arguments.
                    fragment = EmojiFragment.instantiate(context, EmojiFragment.class.getName(), bundle);
                }
                ((EmojiFragment) fragment).setPosition(arg0);
                ((EmojiFragment) fragment).setKeyboardCallback(keyboardListener);

            } else { // 贴图
                // Every package that is not a recommendation tab, an emoticon tab, a default
                // package or an emoji package is shown as a sticker page.
                final String fragmentTag = StickerFragment.class.getName() + ep.getGuid();
                Bundle bundle = new Bundle();
                bundle.putSerializable("face_folder_path", packages.get(arg0));
                fragment = findCachedFragment(fragmentTag);
                if (fragment == null) {
                    fragment = StickerFragment.instantiate(context, StickerFragment.class.getName(), bundle);
                }
                ((StickerFragment) fragment).setPosition(arg0);
                ((StickerFragment) fragment).setKeyboardCallback(keyboardListener);
                if (this.adListener != null) {
                    ((StickerFragment) fragment).setAdListener(adListener);
                }
                // Sticker lists are set only when the map holds an entry for this guid.
                if (emojisByGuid != null && emojisByGuid.get(ep.getGuid()) != null) {
                    ((StickerFragment) fragment).setEmojis(emojisByGuid.get(ep.getGuid()));
                }
            }
        }
        // The fragment is still null here when pagerMode is not 1.
        return fragment;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is cached before the superclass removes it, so getItem can return the same
        // instance when the page comes back.
        synchronized (cachedFragments) {
            cachedFragments.add((Fragment) object);
            super.destroyItem(container, position, object);
        }
    }

    // Takes a destroyed fragment with the given tag out of the cache for reuse;
    // cached fragments that cannot be identified are dropped on the way.
    public Fragment findCachedFragment(String fragmentTag) {
        // A null or empty tag means there is nothing to match, so the cache is not scanned.
        if (fragmentTag == null || fragmentTag.equals("")) {
            return null;
        }
        synchronized (cachedFragments) {
            Fragment foundFrag = null;
            String foundTag = null;
            Iterator<Fragment> it;
            for (it = cachedFragments.iterator(); it.hasNext(); ) {
                Fragment cacheFrag = it.next();
                // Entries that cannot report a tag are removed here, because nothing could ever
                // match them.
                if (!(cacheFrag instanceof IdentifiableFragment)) {
                    it.remove();
                    continue;
                }
                String cacheTag = ((IdentifiableFragment) cacheFrag).getFragmentTag();
                // Identifiable fragments without a tag stay in the cache but are skipped.
                if (cacheTag == null) {
                    continue;
                }
                // The first match ends the loop with the iterator still on that element, so the
                // remove call below deletes exactly the returned fragment. If the same tag is
                // cached twice, any later copies stay cached.
                if (cacheTag.equals(fragmentTag)) {
                    foundFrag = cacheFrag;
                    foundTag = cacheTag;
                    break;
                }
            }
            if (foundFrag != null) {
                // A reused EmoticonTabFragment is reset before getItem sets its position, listener
                // and emoticons again.
                if (foundTag.startsWith(EmoticonTabFragment.class.getName())) {
                    ((EmoticonTabFragment) foundFrag).reset();
                }

                // Removing the entry means each cached fragment is handed out at most once.
                it.remove();
                return foundFrag;
            }
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Classes are compared by exact name, so subclasses of these fragments fall through to the
        // superclass answer.
        if (object.getClass().getName().equals(DefaultTabFragment.class.getName())
                || object.getClass().getName().equals(EmojiFragment.class.getName())
                || object.getClass().getName().equals(StickerFragment.class.getName())
                || object.getClass().getName().equals(EmoticonTabFragment.class.getName())
                || object.getClass().getName().equals(DefaultEmojiFragment.class.getName())) {

            // POSITION_NONE makes the pager destroy and request these pages again on
            // notifyDataSetChanged. That rebuild goes through destroyItem and getItem, so a
            // changed package list gets matching pages.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setKeyboardListener(KeyboardCallback listener) {
        this.keyboardListener = listener;
    }

    public void setPackages(List<EmojiPackage> packages) {
        // Copies the list, so later changes to the caller's list do not shift pages. A null
        // argument throws from the ArrayList constructor.
        this.packages = new ArrayList<EmojiPackage>(packages);
    }

    public List<EmojiPackage> getPackages() {
        // Returns the adapter's own copy, so changes to it affect the pages.
        return packages;
    }

    public void setFaceListener(FaceListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setEmoticonPackages(List<EmoticonPackage> emoticonPackages) {
        // Stored by reference and passed only to the recommendation page, and only when non-empty.
        this.emoticonPackages = emoticonPackages;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setEmojisByGuid(Map<String, List<Emoji>> emojisByGuid) {
        // Setting null is tolerated, because getItem checks the map for null before using it.
        this.emojisByGuid = emojisByGuid;
    }

    public void setEmojiDataListener(EmojiDataListener emojiDataListener) {
        this.emojiDataListener = emojiDataListener;
    }

    public void setEmoticonsByGuid(Map<String, List<Emoticon>> emoticonsByGuid) {
        this.emoticonsByGuid = emoticonsByGuid;
    }

    public void setGifListener(GifListener gifListener) {
        this.gifListener = gifListener;
    }
}
