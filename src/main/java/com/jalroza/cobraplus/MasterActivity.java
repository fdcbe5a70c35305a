/*
 * Home screen of the app: a two-column grid of channel packages sits above horizontal rows of
 * movies and series. Each row has its own adapter, and each adapter reads one of the activity's
 * list fields. onCreate builds the views in initViews, then shows a blocking progress dialog while
 * ContentLoader stores packages and channels. Once that succeeds, the grid is rebuilt from
 * MyApplication.database and two "Latest" entries with negative ids are appended. Between onResume
 * and onPause an OSD message service runs, and a receiver turns its broadcasts into dialogs.
 * Remote keys are handled in dispatchKeyEvent and onKeyUp, and tapping an entry opens its screen
 * through an Intent that carries its id.
 */
package com.jalroza.cobraplus;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MasterActivity extends AppCompatActivity implements View.OnClickListener {
	private RecyclerView categoriesView;
	/**
	 * Package entries shown in the grid. refreshCategories rebuilds this list, and a confirmed
	 * lock removes an entry from it. CategoryAdapter reads the field on every call.
	 */
	private List<Category> categories;
	private ProgressDialog progressDialog;
	private GridLayoutManager categoriesLayoutManager;
	private CategoryAdapter categoriesAdapter;
	private ImageButton menuButton;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver osdReceiver;

	private TextView expireDateText;

	private RecyclerView moviesView;
	private LinearLayoutManager moviesLayoutManager;
	private MovieAdapter movieAdapter;
	/**
	 * The movieLoader callback replaces this list as a whole. MovieAdapter reads the field on each
	 * call, so the new list is what it shows.
	 */
	private List<Movie> movies;

	private RecyclerView seriesView;
	private SeriesAdapter seriesAdapter;

	/**
	 * Series entries are Category objects; their id, name and imageUrl are handed to
	 * SeriesActivity on click.
	 */
	private List<Category> series;

	private NestedScrollView scrollView;
	/**
	 * Raised in dispatchKeyEvent and set back to 0 by delayed tasks posted on handler.
	 */
	int backPressCount = 0;

	/**
	 * Taken from VolleyManager in initViews. MovieViewHolder.bind reassigns it, and
	 * CategoryViewHolder.bind uses it.
	 */
	ImageLoader imageLoader;

	private MediaLoader movieLoader;
	private MediaLoader seriesLoader;
	/**
	 * Bound to the main looper, so the back-count reset runs on the UI thread, the same thread as
	 * key handling.
	 */
	private Handler handler;

	VolleyManager services;

	/**
	 * Must run after setContentView, because every findViewById here needs the activity_master
	 * layout. onCreate calls it before starting the load, since the load callbacks use
	 * progressDialog and the category adapter.
	 */
	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Updating Channels List...");
		// The user cannot cancel the dialog, so it stays up until ContentLoader reports success or
		// failure.
		progressDialog.setCancelable(false);
		services = VolleyManager.getInstance();
		imageLoader = services.getImageLoader();

		categories = new ArrayList<Category>();
		scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
		expireDateText = (TextView) findViewById(R.id.txt_expire_date);
		menuButton = (ImageButton) findViewById(R.id.btn_main_menu);
		menuButton.setOnClickListener(this);

		categoriesView = (RecyclerView) findViewById(R.id.rv_categories);
		// Scrolling is left to the outer NestedScrollView. refreshCategories sets the grid's
		// height from its entry count so the rows are laid out inside that scroll view.
		categoriesView.setNestedScrollingEnabled(false);
		categoriesLayoutManager = new GridLayoutManager(this, 2);
		categoriesAdapter = new CategoryAdapter();
		categoriesView.setLayoutManager(categoriesLayoutManager);
		categoriesView.setAdapter(categoriesAdapter);

		expireDateText.setText("Expires on: " + UserSession.getInstance().expireDate);
		handler = new Handler(getMainLooper());
		categoriesView.setVerticalScrollBarEnabled(true);
		categoriesView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				// Returning false leaves generic motion events unconsumed, so default handling
				// still applies.
				return false;
			}
		});

		moviesView = (RecyclerView) findViewById(R.id.rv_items);
		moviesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		moviesView.setLayoutManager(moviesLayoutManager);
		movies = new ArrayList<Movie>();
		movieAdapter = new MovieAdapter();
		moviesView.setAdapter(movieAdapter);

		movieLoader = new MediaLoader();
		// The listener is set before loadMovies runs, so the result has somewhere to go.
		movieLoader.setMovieListener(new MediaLoader.MovieListener() {
			@Override
			public void onMoviesLoaded(List<Movie> loadedMovies) {
				movies.clear();
				// The adapter looks up the movies field each time, so pointing the field at the
				// loaded list and then notifying is what makes the new data appear.
				movies = loadedMovies;
				movieAdapter.notifyDataSetChanged();
			}
		});

		seriesView = (RecyclerView) findViewById(R.id.rv_series);
		seriesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
		series = new ArrayList<Category>();
		seriesAdapter = new SeriesAdapter();
		seriesView.setAdapter(seriesAdapter);

		seriesLoader = new MediaLoader();
		seriesLoader.setSeriesListener(new MediaLoader.SeriesListener() {
			@Override
			public void onSeriesLoaded(List<Category> loadedSeries) {
				series.clear();
				// Same pattern as movies: the field is reassigned and SeriesAdapter reads it
				// afresh.
				series = loadedSeries;
				seriesAdapter.notifyDataSetChanged();
			}
		});
		// Both loads start only after both listeners are in place.
		movieLoader.loadMovies();
		seriesLoader.loadSeries();
	}




	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is examined, so each press counts once rather than once for down and
		// once for up.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.e("KEY", "Key down, code " + event.getKeyCode());
			// Because onBackPressed is empty, this counter is the only thing that reacts to back on
			// this screen.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Two back presses within three seconds send the app to the background.
				backPressCount++;
				// Example: a press at 0 s sets the count to 1. A press at 2 s sets it to 2, and
				// the task moves back.
				if (backPressCount == 2) {
					moveTaskToBack(true);
				}
				// Each press posts its own reset. Three seconds after the first press the count
				// returns to 0, even if more presses came in between.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressCount = 0;
					}
				}, 3000);
			}
			else if (event.getKeyCode() == KeyEvent.KEYCODE_TV_SATELLITE_CS){
				// Opens the channel list with REQUEST set to -2.
				Intent intent = new Intent(getApplicationContext(), NChannelsActivity.class);
				intent.putExtra("REQUEST", -2);
				startActivity(intent);
			}
		}
		// The event still goes through normal dispatch, so onKeyUp and the focused views also
		// receive it.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View view) {
		// The menu button is the only view that registers this listener; performClick from onKeyUp
		// also lands here.
		switch (view.getId()) {
			case R.id.btn_main_menu:
				Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		Intent intent;

		// Built here but registered only in onResume. It shows an OsdDialog holding the
		// broadcast's "message" extra.
		osdReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("OSD_MESSAGE".equals(intent.getAction())) {
					OsdDialog dialog = new OsdDialog();
					dialog.message = intent.getStringExtra("message");
					dialog.show(getFragmentManager(), "OSD");
				}

			}
		};

		initViews();

		// Packages and channels are loaded into the database behind the progress dialog, and the
		// grid is refreshed from the database once both are stored.
		progressDialog.show();
		// On failure only the dialog closes. The grid keeps whatever onResume last read from the
		// database.
		new ContentLoader(new ContentLoader.LoadCallback() {
			@Override
			public void onSuccess() {
				progressDialog.dismiss();
				refreshCategories();
			}

			@Override
			public void onFailure() {
				progressDialog.dismiss();
			}
		}).loadAll();

		// Open the start screen chosen in the settings.
		SharedPreferences spPreferences = getSharedPreferences("sp", MODE_APPEND);
		// The stored value is a radio-button id from the settings, compared against R.id
		// constants. When nothing is stored, rbtn_iptv applies and the user stays on this screen.
		// Each other choice starts its own screen on top of this one.
		int defaultActivity = spPreferences.getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv);
		switch (defaultActivity){
			case R.id.rbtn_iptv:
				break;
			case R.id.rbtn_movies:
				intent = new Intent(this, NMoviesActivity.class);
				startActivity(intent);
				break;
			case R.id.rbtn_movies_series:
				intent = new Intent(this, NMoviesActivity.class);
				intent.putExtra("PARENT_CATEGORY", 91);
				startActivity(intent);
				break;
			case R.id.rbtn_theaters:
				intent = new Intent(getApplicationContext(), NMoviesActivity.class);
				intent.putExtra("PARENT_CATEGORY", 23);
				startActivity(intent);
				break;
			case R.id.rbtn_series:
				intent = new Intent(getApplicationContext(), LatestActivity.class);
				intent.putExtra("PARENT_CATEGORY", -2);
				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e("Key", "Key down, code " + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_GUIDE) {
			// The guide key reuses the menu button's click path to open MainMenuActivity.
			menuButton.performClick();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Called from onResume and again after a successful load. The grid first shows whatever the
	 * database already holds, then is rebuilt once fresh data is stored.
	 */
	private void refreshCategories() {
		// The returned list must accept add, because the two Latest entries are appended to it.
		categories = MyApplication.database.getCategories(0);
		// The "Latest" entries follow the packages.
		Category latest = new Category(-1, "Latest Movies", "", 0, 0);
		latest.iconResId = R.drawable.ic_dv_movies;
		Category latestSeries = new Category(-2, "Latest Series", "", 0, 0);
		latestSeries.iconResId = R.drawable.ic_dv_tv;
		categories.add(latest);
		categories.add(latestSeries);
		// Height is entry count times 50 dp, converted to pixels. Example: 10 packages plus the 2
		// Latest entries give 12 × 50 dp.
		categoriesView.getLayoutParams().height = (int) (categories.size() * UiUtils.dpToPx(this, 50));
		categoriesAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		refreshCategories();

		Intent osdMessageService = new Intent(this, OSDMessageService.class);
		// The OSD service runs only while the screen is between onResume and onPause.
		startService(osdMessageService);

		IntentFilter filters = new IntentFilter();
		filters.addAction("OSD_MESSAGE");
		// The receiver is registered on every resume and unregistered in onPause, so each
		// registration is released before the next one.
		this.registerReceiver(this.osdReceiver, filters);

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Records this screen as the app's current activity each time it becomes visible.
		MyApplication.currentActivity = this;
	}

	@Override
	protected void onPause() {
		unregisterReceiver(osdReceiver);
		// Stopping here pairs with the start in onResume, so OSD messages are not handled while
		// the screen is paused.
		stopService(new Intent(this, OSDMessageService.class));
		super.onPause();
	}

	/**
	 * One series tile, bound by position against the series field. A click opens SeriesActivity
	 * for the bound entry.
	 */
	private class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView title;
		private int position;
		public Category category;
		public ImageView image;
		private ImageLoader.ImageContainer imageRequest;

		public SeriesViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.txtTitle);
			FrameLayout holder = (FrameLayout) itemView.findViewById(R.id.holder);
			holder.setOnClickListener(this);
			// Swaps the title background between two colors, so the tile holding focus stands out
			// during remote or keyboard navigation.
			holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						title.setBackgroundColor(Color.parseColor("#ac00c4ff"));
					} else {
						title.setBackgroundColor(Color.parseColor("#aa000000"));
					}
				}
			});
		}

		public void bind(int position) {
			// Reads the series field at bind time, so the position must be valid for the current
			// list.
			category = series.get(position);
			title.setText(category.name);
			this.position = position;
			String url = series.get(position).imageUrl;

			// A reused holder cancels the request of the entry bound before, so only this entry's
			// image lands here; it may briefly show an earlier image. On error, the previous bitmap
			// stays.
			if (imageRequest != null)
				imageRequest.cancelRequest();
			imageRequest = services.getImageLoader().get(url, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
					image.setImageBitmap(imageContainer.getBitmap());
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {

				}
			});
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MasterActivity.this, SeriesActivity.class);
			intent.putExtra("SERIES_ID", category.id);
			intent.putExtra("SERIES_TITLE", category.name);
			intent.putExtra("SERIES_IMAGE_URL", category.imageUrl);
			MasterActivity.this.startActivity(intent);
		}
	}

	/**
	 * Series row. It inflates the same item layout as the movie row and binds by position.
	 */
	class SeriesAdapter extends RecyclerView.Adapter {

		@Override
		public int getItemCount() {
			return series.size();
		}

		public void bindSeriesHolder(SeriesViewHolder holder, int position) {
			holder.bind(position);
		}

		public SeriesViewHolder createSeriesHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = (LayoutInflater) MasterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return new SeriesViewHolder(inflater.inflate(R.layout.latest_movie_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindSeriesHolder((SeriesViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createSeriesHolder(parent, viewType);
		}
	}

	/**
	 * One movie tile. It keeps the bound Movie so onClick can pass its details on.
	 */
	private class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private TextView title;
		private int position = 0;
		private ImageView image;
		private Movie movie;
		private ImageLoader.ImageContainer imageRequest;

		public MovieViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.txtTitle);
			FrameLayout holder = (FrameLayout) itemView.findViewById(R.id.holder);
			holder.setOnClickListener(this);
			holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						title.setBackgroundColor(Color.parseColor("#ac00c4ff"));
					} else {
						title.setBackgroundColor(Color.parseColor("#aa000000"));
					}
				}
			});
		}

		public void bind(Movie movie) {
			this.movie = movie;
			title.setText(movie.title);
			String url = movie.imageUrl;
			// Also refreshes the activity-wide imageLoader field that category tiles use.
			imageLoader = services.getImageLoader();
			// The request of the movie bound before is cancelled, so its image cannot land here
			if (imageRequest != null)
				imageRequest.cancelRequest();
			imageRequest = imageLoader.get(url, new ImageLoader.ImageListener() {
				@Override
				public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
					image.setImageBitmap(imageContainer.getBitmap());
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {

				}
			});
		}

		@Override
		public void onClick(View v) {
			// Passes id, title, image URL, stream URL and category id to the details screen.
			Intent intent = new Intent(MasterActivity.this, MovieDetailsActivity.class);
			intent.putExtra("MOVIE_ID", movie.id);
			intent.putExtra("MOVIE_TITLE", movie.title);
			intent.putExtra("MOVIE_IMAGE_URL", movie.imageUrl);
			intent.putExtra("MOVIE_URL", movie.url);
			intent.putExtra("CATEGORY_ID", movie.categoryId);
			MasterActivity.this.startActivity(intent);
		}
	}

	/**
	 * Movie row; each tile is bound to the Movie at its position in the movies field.
	 */
	class MovieAdapter extends RecyclerView.Adapter {

		@Override
		public int getItemCount() {
			return movies.size();
		}

		public void bindMovieHolder(MovieViewHolder holder, int position) {
			holder.bind(movies.get(position));
		}

		public MovieViewHolder createMovieHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_movie_list_item, parent, false);
			return new MovieViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindMovieHolder((MovieViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createMovieHolder(parent, viewType);
		}
	}

	/**
	 * Grid tile for a package or a Latest entry. The tile keeps its bound position, and both click
	 * handlers read categories at that position.
	 */
	class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private RoundedImageView image;
		private TextView title;
		private LinearLayout holder;
		private int position;
		private ImageView lockIcon;
		private TextView channelCount;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			holder = (LinearLayout) itemView.findViewById(R.id.holder);
			image = (RoundedImageView) itemView.findViewById(R.id.img_item);
			lockIcon = (ImageView) itemView.findViewById(R.id.img_lock);
			title = (TextView) itemView.findViewById(R.id.txt_category_name);
			channelCount = (TextView) itemView.findViewById(R.id.txt_channels_count);
			holder.setOnClickListener(this);
			// Returning true consumes the long press, so the ordinary click does not also fire.
			holder.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					UiUtils.ShowConfirmDialog(MasterActivity.this, "Lock Package", "Are you sure you want to lock this package?", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The package is locked in the database first. It is then removed from
							// the shown list using the position this holder held when the user
							// confirmed.
							MyApplication.database.lockCategory(categories.get(position).id);
							categories.remove(position);
							categoriesAdapter.notifyDataSetChanged();
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					return true;
				}
			});
		}

		public void bind(int position) {
			this.position = position;
			Category item = categories.get(position);
			if (categories.get(position).locked == 0) {
				lockIcon.setVisibility(View.GONE);
			} else {
				lockIcon.setVisibility(View.VISIBLE);
			}
			// Holders are reused, so padding, count visibility and text size are reset here.
			// Otherwise values set for a Latest entry would carry over to a package.
			image.setPadding(0, 0 , 0, 0);
			channelCount.setVisibility(View.VISIBLE);
			title.setTextSize(16);
			title.setText(item.name);
			channelCount.setText(item.channelCount + " Channels");

			// -1 means no built-in icon, so the image is fetched from the URL. Only the Latest
			// entries get an icon, set in refreshCategories.
			if (item.iconResId == -1) {
				imageLoader.get(item.imageUrl, new ImageLoader.ImageListener() {
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						image.setImageBitmap(response.getBitmap());
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
			} else {
				// Built-in icons get padding and a larger title, and hide the channel count.
				image.setImageResource(item.iconResId);
				image.setPadding(20, 20, 20, 20);
				channelCount.setVisibility(View.GONE);
				title.setTextSize(20);
			}
		}

		@Override
		public void onClick(View v) {
			final Category category = categories.get(position);
			// Locked packages only show a toast and open nothing.
			if (category.locked == 1) {
				Toast.makeText(MasterActivity.this, "This package is locked", Toast.LENGTH_LONG).show();
			} else {
				Intent intent;
				// Negative ids are the Latest entries and go to LatestActivity. Example: Latest
				// Series sends PARENT_CATEGORY -2. The id is also stored in
				// MyApplication.selectedCategoryId.
				if (category.id < 0) {
					intent = new Intent(MasterActivity.this, LatestActivity.class);
				} else {
					intent = new Intent(MasterActivity.this, NChannelsActivity.class);
				}
				intent.putExtra("PARENT_CATEGORY", category.id);
				intent.putExtra("PARENT_NAME", category.name);
				MyApplication.selectedCategoryId = category.id;
				MasterActivity.this.startActivity(intent);
			}
		}
	}

	/**
	 * Grid adapter; it chooses between two item layouts by position parity.
	 */
	class CategoryAdapter extends RecyclerView.Adapter {

		@Override
		public int getItemCount() {
			return categories.size();
		}

		public void bindCategoryHolder(CategoryViewHolder holder, int position) {
			holder.bind(position);
		}

		public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
			View view;
			// Type 0 is the plain item layout, and any other type gets the right-side layout.
			if (viewType == 0) {
				view = ((LayoutInflater) MasterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.master_activity_categories_list_item, parent, false);
			} else {
				view = ((LayoutInflater) MasterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.master_activity_categories_list_item_right_side, parent, false);
			}

			return new CategoryViewHolder(view);
		}

		@Override
		public int getItemViewType(int position) {
			// Odd positions map to 0 and even positions to 1. Example: position 3 gives 3 % 2 = 1,
			// so type 0. Position 0 gives type 1, the right-side layout.
			return position % 2 > 0 ? 0 : 1;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindCategoryHolder((CategoryViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createCategoryHolder(parent, viewType);
		}
	}


}
