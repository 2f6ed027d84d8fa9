-- Main database of the app, shipped as the asset gymshow_db.db. DatabaseHelper copies it into
-- the app's "databases" dir and opens it. Many readers take columns by position (SELECT * and
-- cursor.getX(n)), so the column order of every table here is fixed by that code.
-- Per-user rows carry identifier (AppPrefs); synced/updated/deleted are the sync flags.

PRAGMA user_version = 10;  -- DatabaseHelper.dbVersion

-- getDbVersion() takes the smallest versionId; readers of logger_food and foods_me pick their
-- column layout from it (4 and up: the layout below).
CREATE TABLE db_version (versionId INTEGER NOT NULL);

-- ---------------------------------------------------------------- day, food and exercise logs
CREATE TABLE active_day_log (
  date TEXT, dayCalorieGet REAL DEFAULT 0, dayCalorieBurn REAL DEFAULT 0, dayProtein REAL DEFAULT 0,
  dayCarb REAL DEFAULT 0, dayFiber REAL DEFAULT 0, dayFat REAL DEFAULT 0, dayTraining REAL DEFAULT 0,
  weight REAL DEFAULT 0, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE logger_food (
  id INTEGER PRIMARY KEY AUTOINCREMENT, foodId INTEGER, mealId INTEGER, unit INTEGER,
  quantity REAL DEFAULT 0, calorie REAL DEFAULT 0, protein REAL DEFAULT 0, carb REAL DEFAULT 0,
  fiber REAL DEFAULT 0, fat REAL DEFAULT 0, sugar REAL DEFAULT 0, salt REAL DEFAULT 0,
  acidTerans REAL DEFAULT 0, isPersonal INTEGER DEFAULT 0, logDate TEXT, useDate TEXT,
  synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, identifier TEXT,
  type INTEGER DEFAULT 1, detail TEXT DEFAULT '');

CREATE TABLE logger_nutrition (
  id INTEGER PRIMARY KEY AUTOINCREMENT, requestId INTEGER, nutritionId INTEGER, mealId INTEGER,
  foodId INTEGER, foodName TEXT, quantity REAL DEFAULT 0, unitName TEXT, calorie REAL DEFAULT 0,
  protein REAL DEFAULT 0, carb REAL DEFAULT 0, fiber REAL DEFAULT 0, fat REAL DEFAULT 0,
  logDate TEXT, useDate TEXT, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE logger_exercise (
  id INTEGER PRIMARY KEY AUTOINCREMENT, exerciseId INTEGER, catId INTEGER, duration INTEGER DEFAULT 0,
  calorie REAL DEFAULT 0, logDate TEXT, addDate TEXT, synced INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, identifier TEXT, detail TEXT DEFAULT '');

CREATE TABLE logger_training (
  id INTEGER PRIMARY KEY AUTOINCREMENT, saveId INTEGER, progId INTEGER, dayId INTEGER, progName TEXT,
  progPer INTEGER DEFAULT 0, calorie REAL DEFAULT 0, logDate TEXT, burnDate TEXT,
  synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE logger_gymshowtv (
  id INTEGER PRIMARY KEY AUTOINCREMENT, videoId INTEGER, videoName TEXT, duration INTEGER DEFAULT 0,
  duration_max INTEGER DEFAULT 0, calorie REAL DEFAULT 0, calorie_max REAL DEFAULT 0, logDate TEXT,
  addDate TEXT, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0,
  identifier TEXT);

CREATE TABLE logger_water (
  date TEXT, volume REAL DEFAULT 0, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0, identifier TEXT);

-- ---------------------------------------------------------------- body, goals and settings
CREATE TABLE scope_weights (
  id INTEGER PRIMARY KEY AUTOINCREMENT, weight REAL DEFAULT 0, date TEXT, synced INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, identifier TEXT, deleted INTEGER DEFAULT 0, image TEXT DEFAULT '',
  note TEXT DEFAULT '');

CREATE TABLE health_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, age INTEGER, height INTEGER, weight REAL,
  act INTEGER, bmi REAL, bmr INTEGER, CreateDate TEXT, synced INTEGER DEFAULT 0,
  updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0);

-- getScopes reads 16, 17, 18 as synced, deleted, updated.
CREATE TABLE my_scope (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, age TEXT, height TEXT, activity TEXT,
  initWeight TEXT, scopeWeight TEXT, changeWeight TEXT, stepWeight TEXT, startDate TEXT,
  achiveDate TEXT, dayCalorie TEXT, dayProtein TEXT, dayCarb TEXT, dayFat TEXT, dayFiber TEXT,
  synced INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, updated INTEGER DEFAULT 0);

CREATE TABLE my_macros (
  carb INTEGER DEFAULT 0, protein INTEGER DEFAULT 0, fat INTEGER DEFAULT 0,
  synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE my_goal_water (
  goal REAL DEFAULT 0, container INTEGER DEFAULT 0, volume REAL DEFAULT 0,
  synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE sync_info (id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, syncDate TEXT);

-- ---------------------------------------------------------------- personal foods and favourites
CREATE TABLE foods_me (
  foodId INTEGER PRIMARY KEY AUTOINCREMENT, foodName TEXT, foodCatId INTEGER DEFAULT 0,
  secUnitId INTEGER DEFAULT 0, secUnitVal REAL DEFAULT 0, calorie REAL DEFAULT 0,
  protein REAL DEFAULT 0, carb REAL DEFAULT 0, fat REAL DEFAULT 0, fiber REAL DEFAULT 0,
  sugar REAL DEFAULT 0, salt REAL DEFAULT 0, acidTerans REAL DEFAULT 0, addDate TEXT,
  synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE foods_fav (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, foodId INTEGER, faved INTEGER DEFAULT 0,
  marked INTEGER DEFAULT 0, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0);

CREATE TABLE exercises_fav (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, exerciseId INTEGER, faved INTEGER DEFAULT 0,
  marked INTEGER DEFAULT 0, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0);

-- ---------------------------------------------------------------- programs and movements
CREATE TABLE program_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, progId INTEGER, requestId INTEGER,
  progName TEXT, progDay INTEGER DEFAULT 0, progJson TEXT, progRate REAL DEFAULT 0, progDate TEXT,
  coachId INTEGER DEFAULT 0, coachName TEXT, defProg INTEGER DEFAULT 0, progFree INTEGER DEFAULT 0);

-- progPlay = 1 marks the program being played.
CREATE TABLE program_save (
  saveId INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, progId INTEGER, progName TEXT,
  progDay INTEGER DEFAULT 0, progJson TEXT, progTime TEXT, progPer TEXT, progCal REAL DEFAULT 0,
  progDate TEXT, progPlay INTEGER DEFAULT 0, report INTEGER DEFAULT 0, player INTEGER DEFAULT 0,
  requestId INTEGER DEFAULT 0);

CREATE TABLE nutrition_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT, identifier TEXT, nutritionId INTEGER, requestId INTEGER,
  nutritionName TEXT, nutritionMeal INTEGER DEFAULT 0, nutritionJson TEXT,
  nutritionRate INTEGER DEFAULT 0, nutritionDate TEXT, coachId INTEGER DEFAULT 0, coachName TEXT,
  progFree INTEGER DEFAULT 0);

CREATE TABLE move_items (
  id INTEGER PRIMARY KEY AUTOINCREMENT, moveId TEXT, moveName TEXT, moveNameEn TEXT,
  moveDifficulty TEXT, moveHow TEXT, moveBase TEXT, moveMuscle TEXT, moveEquip TEXT, moveMET TEXT,
  moveDuration TEXT);

CREATE TABLE move_items_offline (
  id INTEGER PRIMARY KEY AUTOINCREMENT, moveField INTEGER, moveId INTEGER, moveName TEXT,
  moveNameEn TEXT, moveDifficulty INTEGER DEFAULT 0, moveHow TEXT, fieldTitle1 TEXT,
  fieldTitle2 TEXT, fieldTitle3 TEXT, fieldBody1 TEXT, fieldBody2 TEXT, fieldBody3 TEXT);

CREATE TABLE coach_items (
  id INTEGER PRIMARY KEY AUTOINCREMENT, moveId TEXT, moveName TEXT, moveDifficulty TEXT,
  moveHow TEXT, coachId TEXT, coachName TEXT, moveBase TEXT, moveMuscle TEXT, moveEquip TEXT,
  moveMET TEXT, moveDuration TEXT);

CREATE TABLE moves_cat_2 (catId INTEGER PRIMARY KEY, catName TEXT, priority INTEGER DEFAULT 0);

CREATE TABLE offline_fields (
  id INTEGER PRIMARY KEY AUTOINCREMENT, fieldId INTEGER, fieldName TEXT, fieldNameEn TEXT);

CREATE TABLE field_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT, fieldId TEXT, fieldName TEXT, fieldOrder INTEGER DEFAULT 0);

CREATE TABLE voices_list (id INTEGER PRIMARY KEY AUTOINCREMENT, voiceName TEXT);

-- ---------------------------------------------------------------- reminders
CREATE TABLE alarm_list (
  id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, requestId INTEGER, progId INTEGER,
  mealId INTEGER, dayId INTEGER, alarmId INTEGER, hour INTEGER, minute INTEGER, week INTEGER,
  time INTEGER, title TEXT, body TEXT, show INTEGER DEFAULT 0, mode INTEGER DEFAULT 0,
  main INTEGER DEFAULT 0);

CREATE TABLE alarms (
  reminderId INTEGER, type INTEGER, hour INTEGER, minute INTEGER, dayId INTEGER, repeat INTEGER,
  hourStart INTEGER, minStart INTEGER, hourEnd INTEGER, minEnd INTEGER, alarmId INTEGER,
  time INTEGER);

CREATE TABLE reminders (
  reminderId INTEGER PRIMARY KEY, name TEXT, description TEXT DEFAULT '', active INTEGER DEFAULT 0);

CREATE TABLE reminders_quotes (
  id INTEGER PRIMARY KEY AUTOINCREMENT, reminderId INTEGER, type INTEGER DEFAULT 0, title TEXT,
  quotes TEXT);

CREATE TABLE reminders_version (syncDate TEXT);

-- ---------------------------------------------------------------- TV, music and downloads
CREATE TABLE bookmark_gymshowtv (
  id INTEGER PRIMARY KEY AUTOINCREMENT, channelId TEXT, packageId TEXT, itemId TEXT,
  listPackageId TEXT, itemFormat TEXT, itemAccount TEXT, itemName TEXT, itemNameEn TEXT,
  itemDuration TEXT, itemCalorie TEXT, itemSize TEXT, channelName TEXT, channelNameEn TEXT,
  packageName TEXT, packageNameEn TEXT, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0, identifier TEXT);

CREATE TABLE completed_gymshowtv (
  id INTEGER PRIMARY KEY AUTOINCREMENT, channelId TEXT, packageId TEXT, itemId TEXT, itemName TEXT,
  itemNameEnTxt TEXT, addDate TEXT, synced INTEGER DEFAULT 0, updated INTEGER DEFAULT 0,
  deleted INTEGER DEFAULT 0, identifier TEXT);

-- itemLngs came last and is read by position 15.
CREATE TABLE tv_videos (
  downloadId INTEGER PRIMARY KEY AUTOINCREMENT, channelId TEXT, packageId TEXT, itemId TEXT,
  itemName TEXT, itemNameEn TEXT, itemDuration TEXT, itemCalorie TEXT, itemFormat TEXT,
  itemImgUrl TEXT, itemVidUrl TEXT, itemSize INTEGER DEFAULT 0, itemProgress REAL DEFAULT 0,
  itemStatus INTEGER DEFAULT 0, itemDownloadId INTEGER DEFAULT 0, itemLngs TEXT DEFAULT '');

CREATE TABLE cats (
  id INTEGER PRIMARY KEY AUTOINCREMENT, catId TEXT, name TEXT, fileName TEXT, version TEXT);

CREATE TABLE cats_temp (
  id INTEGER PRIMARY KEY AUTOINCREMENT, catId TEXT, name TEXT, fileName TEXT, version TEXT);

CREATE TABLE musics (
  musicId INTEGER PRIMARY KEY, catId TEXT, name TEXT, fileName TEXT, duration TEXT,
  playlist INTEGER DEFAULT 0);

CREATE TABLE playlist (
  id INTEGER PRIMARY KEY AUTOINCREMENT, musicId INTEGER, catId TEXT, name TEXT, fileName TEXT,
  duration TEXT);

CREATE TABLE downloads (
  id INTEGER PRIMARY KEY AUTOINCREMENT, musicId TEXT, catId TEXT, name TEXT, fileName TEXT,
  duration TEXT, progress INTEGER DEFAULT 0, status INTEGER DEFAULT 1);

CREATE TABLE new_news (id INTEGER PRIMARY KEY AUTOINCREMENT, newsId INTEGER);

-- ---------------------------------------------------------------- rows the app expects at start
INSERT INTO db_version (versionId) VALUES (10);

INSERT INTO reminders (reminderId, name, description, active) VALUES
  (1, 'Meals', '', 0),
  (2, 'Water', '', 0),
  (3, 'Weight', '', 0),
  (4, 'Workout', '', 0),
  (5, 'Sleep', '', 0),
  (6, 'Steps', '', 0),
  (7, 'Motivation', '', 0);

INSERT INTO reminders_quotes (reminderId, type, title, quotes) VALUES
  (1, 0, 'Meal time', 'Log what you eat to keep your day on track.'),
  (2, 0, 'Drink water', 'A glass of water now keeps you going.'),
  (3, 0, 'Weigh in', 'Record your weight to follow your progress.'),
  (4, 0, 'Workout', 'Your program is waiting for you.'),
  (5, 0, 'Sleep', 'Rest well, your muscles grow while you sleep.'),
  (6, 0, 'Move', 'A short walk counts too.'),
  (7, 0, 'Keep going', 'Small steps every day add up.');

INSERT INTO moves_cat_2 (catId, catName, priority) VALUES
  (1, 'Chest', 1), (2, 'Back', 2), (3, 'Legs', 3), (4, 'Shoulders', 4), (5, 'Arms', 5), (6, 'Abs', 6);
