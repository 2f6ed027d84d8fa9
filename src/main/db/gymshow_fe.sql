-- Food and exercise database, shipped as the asset gymshow_fe.db. DatabaseHelper attaches it to
-- the main database as DB_FE, so these tables are read as DB_FE.foods, DB_FE.food_units, ...
-- getFoodDetail reads foods by position, so the column order of foods is fixed by that code.
-- The rows below are a small plain data set; nutrient values are per "amount" grams.
PRAGMA user_version = 1;  -- AppPrefs dbfe_version once the file is in place

CREATE TABLE food_cats (catId INTEGER PRIMARY KEY, catName TEXT);

-- unitId 0 is the gram: logs in grams join to it, unit lists skip it (unitId > 0).
CREATE TABLE food_units (unitId INTEGER PRIMARY KEY, unitName TEXT);

-- grams in one unit of a food
CREATE TABLE food_units_vals (foodId INTEGER, unitId INTEGER, gram REAL);

-- Search lists only foods with foodId > 10000 and status = 1; calorie per 100 g is
-- 100 / amount * calorie.
CREATE TABLE foods (
  foodId INTEGER PRIMARY KEY,  -- 0
  catId INTEGER,               -- 1
  brand TEXT,                  -- 2 ('' when none: the meal list hides an empty brand, the day list appends it to the name)
  foodName TEXT,               -- 3
  foodNameEn TEXT,             -- 4
  barcode TEXT,                -- 5
  image TEXT,                  -- 6
  amount REAL,                 -- 7
  calorie REAL,                -- 8
  protein REAL,                -- 9
  carb REAL,                   -- 10
  fiber REAL,                  -- 11
  fat REAL,                    -- 12
  sugar REAL,                  -- 13
  salt REAL,                   -- 14
  unitId INTEGER DEFAULT 0,    -- 15
  usage INTEGER DEFAULT 0,     -- 16
  description TEXT,            -- 17
  addDate TEXT,                -- 18
  acidTerans REAL DEFAULT 0,   -- 19
  cholesterol REAL DEFAULT 0,  -- 20
  sodium REAL DEFAULT 0,       -- 21
  iron REAL DEFAULT 0,         -- 22
  status INTEGER DEFAULT 1,
  similarNames TEXT DEFAULT '');  -- other names the search also matches

CREATE TABLE foods_barcode (barcode TEXT PRIMARY KEY, foodId INTEGER);

CREATE TABLE exercise_cat (catId INTEGER PRIMARY KEY, catName TEXT, status INTEGER DEFAULT 1);

-- burned calories = MET * 3.5 * weight / 200 per minute
CREATE TABLE exercises (
  exerciseId INTEGER PRIMARY KEY, exerciseName TEXT, MET REAL, catId INTEGER,
  status INTEGER DEFAULT 1);

INSERT INTO food_cats (catId, catName) VALUES
  (1, 'Fruits'), (2, 'Vegetables'), (3, 'Grains and bread'), (4, 'Dairy'),
  (5, 'Meat, fish and eggs'), (6, 'Nuts and seeds'), (7, 'Drinks');

INSERT INTO food_units (unitId, unitName) VALUES
  (0, 'Gram'), (1, 'Piece'), (2, 'Cup'), (3, 'Tablespoon'), (4, 'Slice'), (5, 'Glass'), (6, 'Serving');

INSERT INTO foods (foodId, catId, brand, foodName, foodNameEn, amount, calorie, protein, carb, fiber, fat, sugar, salt, unitId, description, acidTerans, cholesterol, sodium, iron) VALUES
  (10001, 1, '', 'Apple', 'Apple', 100, 52, 0.3, 13.8, 2.4, 0.2, 10.4, 0, 1, '', 0, 0, 1, 0.1),
  (10002, 1, '', 'Banana', 'Banana', 100, 89, 1.1, 22.8, 2.6, 0.3, 12.2, 0, 1, '', 0, 0, 1, 0.3),
  (10003, 1, '', 'Orange', 'Orange', 100, 47, 0.9, 11.8, 2.4, 0.1, 9.4, 0, 1, '', 0, 0, 0, 0.1),
  (10004, 2, '', 'Tomato', 'Tomato', 100, 18, 0.9, 3.9, 1.2, 0.2, 2.6, 0, 1, '', 0, 0, 5, 0.3),
  (10005, 2, '', 'Cucumber', 'Cucumber', 100, 15, 0.7, 3.6, 0.5, 0.1, 1.7, 0, 1, '', 0, 0, 2, 0.3),
  (10006, 2, '', 'Carrot', 'Carrot', 100, 41, 0.9, 9.6, 2.8, 0.2, 4.7, 0.2, 1, '', 0, 0, 69, 0.3),
  (10007, 2, '', 'Potato, boiled', 'Potato, boiled', 100, 87, 1.9, 20.1, 1.8, 0.1, 0.9, 0, 1, '', 0, 0, 4, 0.3),
  (10008, 3, '', 'White rice, cooked', 'White rice, cooked', 100, 130, 2.7, 28.2, 0.4, 0.3, 0.1, 0, 2, '', 0, 0, 1, 0.2),
  (10009, 3, '', 'Whole wheat bread', 'Whole wheat bread', 100, 247, 13, 41, 7, 3.4, 6, 1.2, 4, '', 0, 0, 450, 2.5),
  (10010, 3, '', 'Oats', 'Oats', 100, 389, 16.9, 66.3, 10.6, 6.9, 0.9, 0, 3, '', 0, 0, 2, 4.7),
  (10011, 3, '', 'Pasta, cooked', 'Pasta, cooked', 100, 158, 5.8, 30.9, 1.8, 0.9, 0.6, 0, 2, '', 0, 0, 1, 1.3),
  (10012, 4, '', 'Milk, low fat', 'Milk, low fat', 100, 42, 3.4, 5, 0, 1, 5, 0.1, 5, '', 0, 5, 44, 0),
  (10013, 4, '', 'Yogurt, plain', 'Yogurt, plain', 100, 61, 3.5, 4.7, 0, 3.3, 4.7, 0.1, 3, '', 0.1, 13, 46, 0.1),
  (10014, 4, '', 'Cheese, white', 'Cheese, white', 100, 264, 14.2, 4.1, 0, 21.3, 4.1, 2.8, 4, '', 0.6, 89, 1116, 0.7),
  (10015, 5, '', 'Egg, boiled', 'Egg, boiled', 100, 155, 12.6, 1.1, 0, 10.6, 1.1, 0.3, 1, '', 0, 373, 124, 1.2),
  (10016, 5, '', 'Chicken breast, grilled', 'Chicken breast, grilled', 100, 165, 31, 0, 0, 3.6, 0, 0.2, 6, '', 0, 85, 74, 1),
  (10017, 5, '', 'Beef, lean, cooked', 'Beef, lean, cooked', 100, 250, 26, 0, 0, 15, 0, 0.2, 6, '', 0.5, 90, 72, 2.6),
  (10018, 5, '', 'Salmon, baked', 'Salmon, baked', 100, 206, 22, 0, 0, 12, 0, 0.2, 6, '', 0, 63, 61, 0.3),
  (10019, 6, '', 'Almonds', 'Almonds', 100, 579, 21.2, 21.6, 12.5, 49.9, 4.4, 0, 3, '', 0, 0, 1, 3.7),
  (10020, 6, '', 'Walnuts', 'Walnuts', 100, 654, 15.2, 13.7, 6.7, 65.2, 2.6, 0, 3, '', 0, 0, 2, 2.9),
  (10021, 7, '', 'Orange juice', 'Orange juice', 100, 45, 0.7, 10.4, 0.2, 0.2, 8.4, 0, 5, '', 0, 0, 1, 0.2),
  (10022, 7, 'Sample brand', 'Protein shake', 'Protein shake', 100, 80, 15, 3, 0, 1.5, 2, 0.2, 5, '', 0, 10, 100, 0.5);

UPDATE foods SET similarNames = 'Hard boiled egg' WHERE foodId = 10015;
UPDATE foods SET similarNames = 'Chicken fillet' WHERE foodId = 10016;
UPDATE foods SET similarNames = 'Rolled oats, Oatmeal' WHERE foodId = 10010;

INSERT INTO food_units_vals (foodId, unitId, gram) VALUES
  (10001, 1, 180), (10002, 1, 120), (10003, 1, 130), (10004, 1, 120), (10005, 1, 200),
  (10006, 1, 60), (10007, 1, 150), (10008, 2, 160), (10008, 3, 15), (10009, 4, 30),
  (10010, 3, 10), (10010, 2, 80), (10011, 2, 140), (10012, 5, 240), (10012, 2, 240),
  (10013, 3, 15), (10013, 2, 245), (10014, 4, 30), (10015, 1, 50), (10016, 6, 120),
  (10017, 6, 120), (10018, 6, 120), (10019, 3, 9), (10020, 3, 8), (10021, 5, 250),
  (10022, 5, 300);

INSERT INTO foods_barcode (barcode, foodId) VALUES
  ('6260000000011', 10012), ('6260000000028', 10013), ('6260000000035', 10022);

-- catId 5 is the quick-add category (logged by name, no row in exercises).
INSERT INTO exercise_cat (catId, catName, status) VALUES
  (1, 'Cardio', 1), (2, 'Strength', 1), (3, 'Sports', 1), (4, 'Daily activity', 1);

INSERT INTO exercises (exerciseId, exerciseName, MET, catId, status) VALUES
  (1, 'Walking', 3.5, 1, 1),
  (2, 'Running', 9.8, 1, 1),
  (3, 'Cycling', 7.5, 1, 1),
  (4, 'Swimming', 6.0, 1, 1),
  (5, 'Jumping rope', 11.0, 1, 1),
  (6, 'Weight training', 5.0, 2, 1),
  (7, 'Push-ups and sit-ups', 3.8, 2, 1),
  (8, 'Football', 7.0, 3, 1),
  (9, 'Basketball', 6.5, 3, 1),
  (10, 'Yoga', 2.5, 4, 1),
  (11, 'Climbing stairs', 8.0, 4, 1);
