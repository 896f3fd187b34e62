package com.renteria.naturepack;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PackMenu {

	/***********************************************************
	 * 
	 * 팩 메뉴를 관리한다.
	 * 
	 ***********************************************************/

	static LinearLayout packLayout = null; // 팩그림들을 담는 레이아웃(메뉴 이외 부분)
	public static LinearLayout packListLayout = null; // 팩버튼, 라벨들을 담는 레이아웃
	public static ScrollView packSizeScroll = null; // 크기 조절용 스크롤
	public static ImageView titleImage = null;
	static LinearLayout[] rowLayouts = null; // 각 행의 레이아웃
	static LinearLayout[] cellLayouts = null; // 버튼, 라벨을 담을 레이아웃
	static ImageButton[] packButtons = null; // 팩 보기 버튼들의 배열
	static TextView[] packLabels = null; // 팩의 이름 레이블들
	/**
	 * One icon per pack, indexed by pack index.
	 */
	static final int[] buttonIcons = {
			R.drawable.button_pack1,
			R.drawable.button_pack2,
			R.drawable.button_pack3,
			R.drawable.button_pack4,
			R.drawable.button_pack5,
			R.drawable.button_pack6,
			R.drawable.button_pack7,
			R.drawable.button_pack8,
			R.drawable.button_pack9,
			R.drawable.button_pack10,
			R.drawable.button_pack11,
			R.drawable.button_pack12,
			R.drawable.button_pack13,
			R.drawable.button_pack14,
			R.drawable.button_pack15,
			R.drawable.button_pack16,
			R.drawable.button_pack17,
			R.drawable.button_pack18,
			R.drawable.button_pack19,
			R.drawable.button_pack20,
			R.drawable.button_pack21,
			R.drawable.button_pack22,
			R.drawable.button_pack23,
			R.drawable.button_pack24,
			R.drawable.button_pack25,
			R.drawable.button_pack26,
			R.drawable.button_pack27,
			R.drawable.button_pack28,
			R.drawable.button_pack29,
			R.drawable.button_pack30,
			R.drawable.button_pack31,
			R.drawable.button_pack32,
			R.drawable.button_pack33,
			R.drawable.button_pack34,
			R.drawable.button_pack35,
			R.drawable.button_pack36 }; // 팩 버튼 이미지들
	static byte[] primaryTypes = null; // PAD.dat에서 얻은 팩별 첫번째 특성
	static byte[] secondaryTypes = null; // PAD.dat에서 얻은 팩별 두번째 특성
	static String[] packNames = null; // 팩 이름
	static String[] packEffects = null; // 팩 효능(한 줄로 나타낸 것)
	static String[] packEffectDetails = null; // 팩 효능(자세하게 설명한 것)
	static String[] packMaterials = null; // 팩 재료
	static String[] packMethods = null; // 팩 만드는법

	/*
	 * 
	 * 의미를 알기 쉽게 하기 위해 상수 선언
	 */
	static final String[] typeNames = { "", "모든피부타입", "건성피부", "중성피부",
			"지성피부", "복합피부", "여드름피부", "기미 잡티피부" };

	static Dialog dialog = null; // 사용할 대화창
	static ConnectivityManager connectivityManager = null; // 네트워크 상태 얻기용
	static NetworkInfo primaryNetworkInfo = null; // 인터넷 상태 정보를 얻을 객체
	static NetworkInfo secondaryNetworkInfo = null;
	static int packCount; // 팩 개수
	/**
	 * Index 0 holds all packs; index c from 1 to 6 holds packs with type byte c + 1. A pack can
	 * appear under several categories.
	 */
	static int[][] packIndexesByCategory = new int[7][]; // 카테고리별로 분류된 팩
															// 인덱스
	static LayoutInflater inflater; // 레이아웃 생성자
	static int selectedPack; // 선택된 팩의 인덱스
	static View dialogView; // 팝업창 뷰
	static int rowCount; // 팩 목록의 행의 개수
	static int category; // 현재 팩 목록 카테고리

	/*************************************************************************************
	 * bindViews(View menuView) 메뉴 뷰와 바인딩한다.
	 *************************************************************************************/
	static //
	void bindViews(final View menuView) {

		/* 레이아웃 바인딩 */
		packLayout = (LinearLayout) menuView.findViewById(R.id.l_pack);
		// hide() reads packLayout, so it can only run after packLayout is bound.
		PackMenu.hide();
		packListLayout = (LinearLayout) menuView.findViewById(R.id.l_pack_list); // 팩
																					// 목록
																					// 레이아웃
		packSizeScroll = (ScrollView) menuView.findViewById(R.id.s_pack_size); // 크기조절용
																				// 스크롤
		titleImage = (ImageView) menuView.findViewById(R.id.i_pack_title); // 팩
																			// 타이틀
																			// 이미지
		connectivityManager = (ConnectivityManager) MainActivity.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE); // 네트워크 상태 객체

		dialog = null;

		// DB로부터 데이터 읽어오기
		loadData();

		/* 능동적으로 변화가 필요한 위젯 리스너 설정 */

		// 주의사항 버튼
		ImageButton cautionButton = (ImageButton) menuView
				.findViewById(R.id.b_caution);
		cautionButton.setOnClickListener(new OnClickListener() {
			/**
			 * 주의사항을 보여주는 창을 띄운다.
			 */
			public void onClick(View view) {
				TextView buffer;

				// Any open dialog is dismissed first, so the static field refers to a single
				// dialog.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				dialog = new Dialog(MainActivity.activity);
				inflater = (LayoutInflater) MainActivity.appContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// 다이얼로그의 배경을 XML로 설정함
				dialogView = inflater.inflate(R.layout.dialog_caution,
						(ViewGroup) MainActivity.activity
								.findViewById(R.id.d_caution));
				buffer = (TextView) dialogView
						.findViewById(R.id.t_caution_title);
				buffer = (TextView) dialogView.findViewById(R.id.t_caution);
				buffer.setText("1. 천연팩은 재료에 따라 알레르기 반응이 있을 수 있으므로 팔 안쪽이나 귀 뒤쪽에 바르고 10~20분 정도 지나서 이상이 없으면 팩재료로 사용하세요.\n\n"
						+ "2. 거즈나 팩 시트를 사용하면 팩을 떼어내기 쉽습니다. 레몬이나 사과 같은 산도가 높은 팩은 반드시 거즈나 시트를 이용하세요.\n\n"
						+ "3. 천연팩을 하는 시간은 15분이 적당합니다. 20분이상 지나면 산화되어 피부에 안 좋으니 시간을 지키는게 좋습니다.\n\n"
						+ "4. 과일이나 채소를 갈때는 플라스틱 강판을 이용하세요. 금속 제품은 비타민C를 파괴합니다. 스푼도 플라스틱을 사용하시는게 좋습니다.\n\n"
						+ "5. 레몬이나 사과, 오렌지 같은  산도가 높은 과일은 밀가루나 곡물가루를 넣어서 중화시켜야 피부 손상을 줄일수 있습니다.\n\n"
						+ "6. 먹지 못하는 재료는 피부에도 안 좋습니다. 재료는 신선한것으로 준비하세요.\n\n"
						+ "7. 팩은 일주일에 1~2회정도 꾸준히 하면 좋습니다. 중성피부는 일주일에 1~2회, 지성이나 복합성 피부는 일주일에 2~3회, 민감성 피부는 2주일에 1회 정도가 적당합니다.\n\n"
						+ "8. 팩은 1회 분량만 만들어 쓰시는 것이 좋습니다. 시간이 지나면 영양소가 파괴되고 재료가 변질이 될 수 있으므로 남은 재료는 냉장보관해서 이틀안에 다 쓰도록 하세요\n\n"
						+ "9. 팩은 아침 보다는 저녁에 자기전에 하는 것이 효과적입니다.");

				ImageButton quit = (ImageButton) dialogView
						.findViewById(R.id.b_caution_quit);
				quit.setOnClickListener(new OnClickListener() {
					/* 이 대화창을 없앤다. */
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				dialog.setContentView(dialogView);
				dialog.getWindow().setLayout(
						ModeController.screenWidth
								- ModeController.dpToPx(6),
						ModeController.screenHeight - ModeController.bannerSpace);
				dialog.show();
			}
		});

		/* 팩 목록 생성 */
		PackMenu.category = -1;
		// Runs after loadData, since the list reads packIndexesByCategory and packNames. An
		// argument of 7 builds the all-packs list.
		buildPackList(7);
	}

	/**********************************************************************
	 * showCategory(int category) 지정한 카테고리의 목록을 보여 준다.
	 **********************************************************************/
	static //
	void showCategory(int category) {
		buildPackList(category);
		packLayout
				.setBackgroundDrawable(MainActivity.activity.getResources()
						.getDrawable(R.drawable.bg2));
		PackMenu.show();

		// 팩 버튼 레이아웃의 정확한 크기 얻기
		Rect outRect = new Rect();
		packSizeScroll.getGlobalVisibleRect(outRect);
		// Each row is made a third of the scroll's visible height, replacing the 250 px set when
		// it was built, so three rows fill the view. A 900 px visible height gives 300 px rows.
		// The rect is read after show(), since a view that is not shown has no visible rect.
		int rowHeight = (outRect.bottom - outRect.top) / 3;
		for (int i = 0; i < rowCount; i++) {
			ViewGroup.LayoutParams params = rowLayouts[i].getLayoutParams();
			params.height = rowHeight;
			rowLayouts[i].setLayoutParams(params);
		}
	}

	/**********************************************************************
	 * show() 팩 메뉴를 보여준다.
	 **********************************************************************/
	static //
	void show() {
		PackMenu.packLayout.setVisibility(View.VISIBLE);
	}

	/**********************************************************************
	 * hide() 팩 메뉴를 숨긴다.
	 **********************************************************************/
	static //
	void hide() {
		PackMenu.packLayout.setVisibility(View.INVISIBLE);
	}

	/**********************************************************************
	 * loadData() PAD.dat, PAT.dat에서 팩 데이터를 읽어온다.
	 **********************************************************************/
	static //
	void loadData() {
		AssetManager assetManager = MainActivity.activity.getAssets(); // 애셋
																			// 매니저
		int i; // 루프 카운트
		int[] count; // 각 특성별 팩 개수
		InputStream in = null; // 파일 입력 스트림
		BufferedReader reader; // 파일 입력 버퍼

		try {
			// PAD.dat에서 각 팩의 특성(Primary, Secondary)을 읽어와 count배열을 갱신한다.
			count = new int[7];
			for (i = 0; i < 7; i++)
				count[i] = 0; // count 초기화

			// A read error keeps whatever was already read. Unread type bytes stay 0, and the
			// category tables are still built from packCount.
			try {
				in = assetManager.open("PAD.dat");
				// PAD.dat holds a big-endian int pack count, then one primary byte per pack, then
				// one secondary byte per pack.
				DataInputStream dataInputStream = new DataInputStream(in);

				// 팩 개수만큼 배열 크기 설정
				packCount = dataInputStream.readInt();
				primaryTypes = new byte[packCount];
				secondaryTypes = new byte[packCount];

				// primaryTypes의 각 자료형 분석
				for (i = 0; i < packCount; i++) {
					primaryTypes[i] = dataInputStream.readByte();
					// Type bytes are 1-based: byte t is counted in count[t - 1], so a primary byte
					// must be 1 to 7. A 0 or anything above 7 falls outside count and throws.
					count[(primaryTypes[i] - 1)]++;
				}

				// secondaryTypes 값이 있는 경우만 분석(0인 경우 없음을 의미함)
				for (i = 0; i < packCount; i++) {
					secondaryTypes[i] = dataInputStream.readByte();
					// A secondary byte of 0 means there is no second type and is not counted; 1 to
					// 7 are counted like primaries.
					if (secondaryTypes[i] > 0)
						count[(secondaryTypes[i] - 1)]++;
				}
			} catch (IOException e) {
				// I/O 오류가 발생해도 읽은 데이터로 계속 진행
			} finally {
				// 파일 입력 스트림 닫아줌
				ModeController.closeQuietly(in);
			}

			// 전체 팩, 모든피부타입을 카운터에 합산
			for (int typeIndex = 1; typeIndex < 5; typeIndex++)
				count[typeIndex] += count[0];
			// Packs of type 1 (all skin types) were tallied in count[0]. The loop above adds them
			// to categories 1 to 4, and only after that may count[0] become the total. Example:
			// packCount 3, primary {1,2,6}, secondary {0,0,7} gives count {1,1,0,0,0,1,1}, then
			// {3,2,1,1,1,1,1}.
			count[0] = packCount;

			// 추천할 모든 팩 종류를 packIndexesByCategory에 저장(겹치는 경우가 있음)
			for (int typeIndex = 0; typeIndex < 5; typeIndex++) {
				packIndexesByCategory[typeIndex] = new int[count[typeIndex]]; // 각
																				// category
																				// 에
																				// 맞는
																				// 개수로
																				// 줄임

				// 해당 피부 타입에 대한 팩들의 인덱스를 저장
				int l = 0;
				for (int k = 0; k < packCount; k++) {
					// Categories 0 to 4 also take every pack whose primary or secondary type is 1.
					// With the example above, category 1 holds packs 0 and 1, and category 2 holds
					// pack 0.
					if (typeIndex == 0 // 전체 배열인 경우 무조건 추가
							|| primaryTypes[k] - 1 == 0 // 모든 피부타입인 경우도 추가
							|| secondaryTypes[k] - 1 == 0 // 두번째 피부 타입이 모든
															// 피부타입인 경우도 추가
							|| typeIndex == primaryTypes[k] - 1 // 해당 피부 타입도 추가
							|| typeIndex == secondaryTypes[k] - 1) {
						packIndexesByCategory[typeIndex][l] = k;
						l++;
					}
				}
			}

			// 기미 잡티 피부, 여드름 피부 팩들 저장
			for (int typeIndex = 5; typeIndex < 7; typeIndex++) {
				// 개수만큼 배열 크기 설정
				packIndexesByCategory[typeIndex] = new int[count[typeIndex]];

				// 해당 피부 타입에 대한 팩들의 인덱스를 저장
				int l = 0; // 저장된 팩의 개수
				for (int k = 0; k < packCount; k++) {
					// Categories 5 and 6 take only packs typed exactly 6 or 7, never the
					// all-skin-type packs, matching the counts that skipped them. In the example
					// both hold pack 2.
					if (typeIndex == primaryTypes[k] - 1 // 해당 피부 타입도 추가
							|| typeIndex == secondaryTypes[k] - 1) {
						packIndexesByCategory[typeIndex][l] = k;
						l++;
					}
				}
			}

			/* 팩의 이름, 효능, 만드는법을 PAT.dat에서 읽어옴 */

			// 팩별로 재료, 제조법, 효능 목록 생성
			packNames = new String[packCount];
			packEffects = new String[packCount];
			packEffectDetails = new String[packCount];
			packMaterials = new String[packCount];
			packMethods = new String[packCount];

			// 팩 이름, 효능, 재료, 만드는법 읽어오기
			try {
				in = assetManager.open("PAT.dat");
				// PAT.dat is EUC-KR text with five lines per pack in this order: name, effect,
				// effect detail, materials, method. Escaped "\n" sequences (a backslash followed
				// by n) become real line breaks. If the file ends early, readLine gives null and
				// the replace call throws.
				reader = new BufferedReader(new InputStreamReader(in, "euc-kr"));
				for (i = 0; i < packCount; i++) {
					packNames[i] = reader.readLine();

					// packEffects[i]은 ‘\n’으로 들어 있으므로 적절히 변환해야 함
					packEffects[i] = reader.readLine();
					packEffects[i] = packEffects[i].replace("\\n",
							System.getProperty("line.separator"));

					// packEffectDetails[i]은 ‘\n’으로 들어 있으므로 적절히 변환해야 함
					packEffectDetails[i] = reader.readLine();
					packEffectDetails[i] = packEffectDetails[i].replace("\\n",
							System.getProperty("line.separator"));

					// packMaterials[i]은 ‘\n’으로 들어 있으므로 적절히 변환해야 함
					packMaterials[i] = reader.readLine();
					packMaterials[i] = packMaterials[i].replace("\\n",
							System.getProperty("line.separator"));

					// packMethods[i]은 ‘\n’으로 들어 있으므로 적절히 변환해야 함
					packMethods[i] = reader.readLine();
					packMethods[i] = packMethods[i].replace("\\n",
							System.getProperty("line.separator"));
				}
			} catch (IOException e) {
				// On a read error the method stops here, and entries not yet read stay null.
				return;
			} finally {
				// PAT.dat 파일 입력 스트림 닫아줌
				ModeController.closeQuietly(in);
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	/**********************************************************************
	 * buildPackList(final int mode) 지정한 카테고리의 목록을 보여 준다.
	 **********************************************************************/
	static //
	void buildPackList(final int mode) {
		int i, j; // 루프 카운터
		LayoutParams rowParams, cellParams; // 버튼과 레이블 레이아웃 변수

		if (PackMenu.category == mode)
			return;

		packListLayout.removeAllViews();

		// 선택된 카테고리를 저장
		PackMenu.category = mode - 7;

		// 피부 타입을 나타내는 타이틀을 알맞게 고침(전체 팩과 기타 피부 문제 그림)
		if (PackMenu.category == 0)
			titleImage.setImageDrawable(MainActivity.activity
					.getResources().getDrawable(
							R.drawable.menu4_3));
		else
			titleImage.setImageDrawable(MainActivity.activity
					.getResources().getDrawable(R.drawable.menu7_3));

		// 한줄에 3개씩 알맞게 줄 수를 계산
		rowCount = (PackMenu.packIndexesByCategory[PackMenu.category].length + 2) / 3;
		rowLayouts = new LinearLayout[rowCount];
		cellLayouts = new LinearLayout[rowCount * 3];
		packButtons = new ImageButton[rowCount * 3];
		packLabels = new TextView[rowCount * 3];

		/* 버튼과 레이아웃, 레이블의 적절한 파라미터를 설정 */

		rowParams = new LayoutParams(LayoutParams.FILL_PARENT, 250);
		// Width 0 with weight 0.33333 splits each row into three equal cells. Inside a cell the
		// button takes three quarters of the height and the label one quarter.
		cellParams = new LayoutParams(0, LayoutParams.FILL_PARENT, 0.33333f);
		LayoutParams buttonParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 0, 0.75f);
		LayoutParams labelParams = new LayoutParams(LayoutParams.FILL_PARENT,
				0, 0.25f);
		labelParams.gravity = Gravity.TOP;

		// 한 레이아웃에 항목을 3개씩 담으면서 row를 만들고, 그 row를 다시 리스트에 추가함
		j = 0;
		for (i = 0; i < rowCount; i++) {
			rowLayouts[i] = new LinearLayout(MainActivity.activity); // row
			rowLayouts[i].setLayoutParams(rowParams);

			for (int k = 0; k < 3; k++) {
				cellLayouts[j] = new LinearLayout(MainActivity.activity); // cell
				cellLayouts[j].setLayoutParams(cellParams);
				// Cells past the last pack stay INVISIBLE rather than GONE, so they keep their
				// third of the row width and the filled cells do not stretch.
				if (j >= packIndexesByCategory[PackMenu.category].length)
					cellLayouts[j].setVisibility(View.INVISIBLE);
				else {
					cellLayouts[j].setOrientation(LinearLayout.VERTICAL);

					// 그림 버튼을 만들고 리스너 추가
					packButtons[j] = new ImageButton(MainActivity.activity);
					packButtons[j].setLayoutParams(buttonParams);

					// 각 팩별 버튼 이미지 설정
					if (buttonIcons.length <= j) {
						packButtons[j].setImageDrawable(MainActivity.activity
								.getResources().getDrawable(buttonIcons[0]));
					} else {
						packButtons[j].setImageDrawable(MainActivity.activity
								.getResources().getDrawable(
										buttonIcons[packIndexesByCategory[PackMenu.category][j]]));
					}
					packButtons[j].setScaleType(ImageView.ScaleType.FIT_CENTER);
					packButtons[j].setAdjustViewBounds(true);
					packButtons[j].setBackgroundColor(Color.TRANSPARENT);
					packButtons[j].setOnClickListener(new OnClickListener() {
						/**
						 * onClick(View view) 맞춤 대화상자를 보여 준다.
						 */
						public void onClick(View view) {
							TextView buffer;

							for (int i = 0; i < packIndexesByCategory[PackMenu.category].length; i++) {
								// 팩 인덱스 알아내고 대화창 띄움
								if (view == packButtons[i]) {
									selectedPack = packIndexesByCategory[PackMenu.category][i];

									// Only one dialog is tracked at a time: any open one is
									// dismissed before the static field is replaced.
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}
									dialog = new Dialog(MainActivity.activity);
									inflater = (LayoutInflater) MainActivity.appContext
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

									// 다이얼로그의 배경을 XML로 설정함
									dialogView = inflater.inflate(
											R.layout.dialog_pack,
											(ViewGroup) MainActivity.activity
													.findViewById(R.id.d_pack));
									// 팩 이름
									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_title);
									buffer.setText(packNames[selectedPack]);

									// 팩 이미지
									ImageView packImage = (ImageView) dialogView
											.findViewById(R.id.i_pack_image);
									// The picture is looked up by name from the 1-based pack
									// number, so pack index 4 loads drawable "p5_2".
									packImage
											.setImageResource(MainActivity.activity
													.getResources()
													.getIdentifier(
															"p"
																	+ (selectedPack + 1)
																	+ "_2",
															"drawable",
															MainActivity.activity
																	.getPackageName()));

									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_type);
									// typeNames is indexed by the raw type byte (1-based, index 0
									// empty), unlike the category tables, which use the byte minus
									// one.
									String typesText = typeNames[primaryTypes[selectedPack]];

									// 주 특성 출력(보조 특성 있는 경우 개행 문자 추가하고)
									if (secondaryTypes[selectedPack] != 0)
										typesText = typesText
												+ "\n"
												+ typeNames[secondaryTypes[selectedPack]];
									buffer.setText(typesText);

									// 기능 목록
									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_effect1);
									buffer.setText(packEffects[selectedPack]);
									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_effect);
									buffer.setText(packEffectDetails[selectedPack]);

									// 재료 목록
									// 재료
									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_material);
									buffer.setText(packMaterials[selectedPack]);
									// 만드는 법
									buffer = (TextView) dialogView
											.findViewById(R.id.t_pack_method);
									buffer.setText(packMethods[selectedPack]);

									ImageButton quit = (ImageButton) dialogView
											.findViewById(R.id.b_pack_quit);
									quit.setOnClickListener(new OnClickListener() {
										/* 이 대화창을 없앤다. */
										public void onClick(View v) {
											if (dialog != null) {
												dialog.dismiss();
												dialog = null;
											}
											// Only closing through this button posts handler
											// message 300; the back key and an outside touch do
											// not.
											ModeController.sendHandlerMessage(300);
											ModeController.logDebug("AdTest", "Click 1");
										}
									});
									// requestWindowFeature has to come before setContentView;
									// Android rejects it once content is set.
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.getWindow()
											.setBackgroundDrawable(
													new ColorDrawable(
															Color.TRANSPARENT));
									dialog.setCanceledOnTouchOutside(true);
									dialog.getWindow().setFlags(
											WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
											WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
									dialog.setContentView(dialogView);

									// The window spans the screen width less 6 dp and the screen
									// height less ModeController.bannerSpace.
									dialog.getWindow().setLayout(
											ModeController.screenWidth
													- ModeController
															.dpToPx(6),
											ModeController.screenHeight
													- ModeController.bannerSpace);
									// Every key is consumed, so the default back handling never
									// cancels this dialog. Back is handled here on key-up by
									// dismissing the window and clearing PackMenu.dialog at the
									// same time.
									dialog.setOnKeyListener(new OnKeyListener() {

										@Override
										public boolean onKey(
												DialogInterface dialog,
												int keyCode, KeyEvent event) {
											if (keyCode == KeyEvent.KEYCODE_BACK
													&& KeyEvent.ACTION_UP == event
															.getAction()) {
												// 대화창 없앰
												if (PackMenu.dialog != null) {
													PackMenu.dialog
															.dismiss();
													PackMenu.dialog = null;
												}
											}
											// BACK 버튼이 대화창을 취소하지 못하도록 함
											return true;
										}
									});
									dialog.show();
									break;
								}
							}
						}
					});

					// 레이블 생성
					packLabels[j] = new TextView(MainActivity.activity);
					packLabels[j].setLayoutParams(labelParams);
					packLabels[j].setText(packNames[packIndexesByCategory[PackMenu.category][j]]);
					packLabels[j].setTypeface(null, Typeface.BOLD);
					packLabels[j].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					packLabels[j].setTextColor(Color.BLACK);
					packLabels[j].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					// 셀에 추가
					cellLayouts[j].addView(packButtons[j]);
					cellLayouts[j].addView(packLabels[j]);
				}
				// row에 추가
				rowLayouts[i].addView(cellLayouts[j]);

				j++;
			}
			packListLayout.addView(rowLayouts[i]);
		}
	}

}
